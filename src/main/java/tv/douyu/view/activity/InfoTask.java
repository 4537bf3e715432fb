/*
 * Applies a stored display ratio when run, so the change can be posted to run later.
 */
package tv.douyu.view.activity;

/**
 * 切换画面比例的任务
 */
class InfoTask implements Runnable {

    final PlayerActivity activity;
    /**
     * Captured at construction and final, so the task always applies the value it was built with.
     */
    final int ratio;

    InfoTask(PlayerActivity activity, int ratio) {
        this.activity = activity;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        activity.setVideoDisplayMode(ratio);
    }
}
