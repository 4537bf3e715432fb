/*
 * Stops all of the activity's tasks first, then clears the pending danmaku-connect flag.
 */
package tv.douyu.view.activity;

/**
 * 停止所有任务并清除待连接标记
 */
class DelayedResumeTask implements Runnable {

    final PlayerActivity activity;

    DelayedResumeTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopAllTasks();
        activity.pendingDanmakuConnect = false;
    }
}
