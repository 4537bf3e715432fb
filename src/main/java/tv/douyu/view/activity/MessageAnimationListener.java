/*
 * Watches one message TextView's animation. When it ends, the listener logs the process id and
 * posts a MessageRemoveTask to the activity handler. That task removes this same view from
 * message_list later, on the handler's thread, rather than inside the callback.
 */
package tv.douyu.view.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import tv.douyu.misc.util.LogUtil;

/**
 * 消息动画监听，动画结束后移除 View
 */
class MessageAnimationListener implements Animation.AnimationListener {

    final PlayerActivity activity;
    final TextView view;

    MessageAnimationListener(PlayerActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtil.debug("ZC_PlayerActivity", "ShowMESSAGE:PID:" + android.os.Process.myPid());
        activity.handler.post(new MessageRemoveTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
