/*
 * On each layout pass, measures the gap between the root view's height and the tracked view's
 * height, keeps it in pendingSeekPos, and acts only when it changes. Each change may schedule
 * message 1361 on the activity handler.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度变化监听器
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PlayerActivity activity;
    final View rootView;

    KeyboardLayoutListener(PlayerActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int offset = rootView.getRootView().getHeight() - rootView.getHeight();
        if (activity.pendingSeekPos != offset) {
            activity.pendingSeekPos = offset;
            // For example, a gap of 600 sets isSwitching and sends 1361 with arg1 0 after 200 ms.
            // A later gap of 0 clears the flag and sends arg1 1. Pending 1361 messages are removed
            // first, so only the newest one is handled.
            if (offset > 100) {
                activity.isSwitching = true;
                activity.handler.removeMessages(1361);
                activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1361, 0, 0), 200L);
            } else if (activity.isSwitching) {
                activity.isSwitching = false;
                activity.handler.removeMessages(1361);
                activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1361, 1, 0), 200L);
            }
        }
    }
}
