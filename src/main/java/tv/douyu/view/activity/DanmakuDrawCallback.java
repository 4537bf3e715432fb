/*
 * Forwards danmaku draw events to the activity. Once the danmaku view is prepared, it starts only
 * while isDanmakuShown is set. Each timer update copies the timer's current millisecond into
 * danmakuBaseTime.
 */
package tv.douyu.view.activity;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * 弹幕绘制回调
 */
class DanmakuDrawCallback implements DrawHandler.Callback {

    final PlayerActivity activity;

    DanmakuDrawCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prepared() {
        if (activity.isDanmakuShown) {
            activity.danmakuView.start();
        }
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
        activity.danmakuBaseTime = timer.currMillisecond;
    }
}
