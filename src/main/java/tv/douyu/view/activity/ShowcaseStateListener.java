/*
 * Keeps the window info widget's shown flag and two mark icons in step with the cover view. When
 * the cover is shown, the flag is set and both icons become visible. When it is hidden, both icons
 * become invisible, the flag is cleared, and a visibility event is posted to the widget with 5000L
 * and true.
 */
package tv.douyu.view.activity;

import android.view.View;

import tv.douyu.view.view.coverview.IShowcaseListener;
import tv.douyu.view.view.coverview.PlayCoverView;

/**
 * 橱窗显示状态监听器
 */
class ShowcaseStateListener implements IShowcaseListener {

    final PlayerActivity activity;

    ShowcaseStateListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowcaseShown(PlayCoverView coverView) {
        activity.window_info_widget.setIsShow(true);
        activity.window_info_widget.markImage.setVisibility(View.VISIBLE);
        activity.faceEditWidget.giftMarkIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowcaseHidden(PlayCoverView coverView) {
        activity.window_info_widget.markImage.setVisibility(View.INVISIBLE);
        activity.faceEditWidget.giftMarkIcon.setVisibility(View.INVISIBLE);
        activity.window_info_widget.setIsShow(false);
        activity.window_info_widget.postVisibilityEvent(5000L, true);
    }
}
