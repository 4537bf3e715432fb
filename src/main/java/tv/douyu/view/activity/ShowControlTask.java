/*
 * Sets the activity's info page to 1, whereas ReloadRoomTask and RetryLoadTask use 2.
 */
package tv.douyu.view.activity;

/**
 * 切换信息页的任务
 */
class ShowControlTask implements Runnable {

    final PlayerActivity activity;

    ShowControlTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setInfoPage(1);
    }
}
