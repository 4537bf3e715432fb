/*
 * Blocks its thread while the activity is not seeking, danmaku is not connected and the network is
 * up. Each pass sleeps getStallDelay() seconds, reconnects if still not connected, and increments
 * stallCount. isTicking stays true for the whole loop. An interrupt is only printed, and the loop
 * continues.
 */
package tv.douyu.view.activity;

import tv.douyu.misc.util.LogUtil;

/**
 * 等待循环：未连接时按间隔重连
 */
class WaitingLoopTask implements Runnable {

    final PlayerActivity activity;

    WaitingLoopTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isTicking = true;
        while (!activity.isSeeking && !activity.isDanmakuConnected() && activity.isNetworkOk()) {
            try {
                Thread.sleep(activity.getStallDelay() * 1000L);
                if (!activity.isDanmakuConnected()) {
                    activity.reconnectDanmaku();
                }
                LogUtil.debug("ZC_PlayerActivity", "waiting:" + activity.stallCount);
                ++activity.stallCount;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.isTicking = false;
    }
}
