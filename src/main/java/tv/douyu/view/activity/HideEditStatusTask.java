/*
 * Turns the info widget's send-edit status off; it holds no state beyond the activity.
 */
package tv.douyu.view.activity;

/**
 * 关闭输入区编辑状态的任务
 */
class HideEditStatusTask implements Runnable {

    final PlayerActivity activity;

    HideEditStatusTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mUIPlayerInfoWidget.setSendEditStatus(false);
    }
}
