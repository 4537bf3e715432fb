package tv.douyu.view.activity;

import java.util.TimerTask;

/**
 * 倒计时任务，计数归零后取消计时器
 */
class CountdownTask extends TimerTask {

    final PlayerActivity activity;

    CountdownTask(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Timer thread, not the UI thread. danmakuCooldown is clamped at 0, and the timer is
     * cancelled from inside its own task, so this run is its last.
     */
    @Override
    public void run() {
        activity.danmakuCooldown--;
        if (activity.danmakuCooldown <= 0) {
            activity.danmakuCooldown = 0;
            activity.tickTimer.cancel();
            activity.tickTimer = null;
        }
    }
}
