/*
 * Sets the activity's info page to 2, the same as ReloadRoomTask.
 */
package tv.douyu.view.activity;

/**
 * 切换信息页的任务
 */
class RetryLoadTask implements Runnable {

    final PlayerActivity activity;

    RetryLoadTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setInfoPage(2);
    }
}
