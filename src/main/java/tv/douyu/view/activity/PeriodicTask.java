package tv.douyu.view.activity;

import java.util.TimerTask;

/**
 * 定时播放打点任务
 */
class PeriodicTask extends TimerTask {

    final PlayerActivity activity;

    PeriodicTask(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Timer thread. buildDotData builds and logs the record; it needs a room.
     */
    @Override
    public void run() {
        if (activity.roomBean != null) {
            activity.buildDotData("0");
        }
    }
}
