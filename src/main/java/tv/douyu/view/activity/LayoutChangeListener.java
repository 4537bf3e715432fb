package tv.douyu.view.activity;

import android.view.View;

/**
 * 横屏时视频区域宽度变化监听
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {

    final PlayerActivity activity;

    LayoutChangeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a change of width acts, so the relayout the widget itself causes does not loop.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        if (activity.isLandscapeMode() && width != oldRight - oldLeft) {
            activity.mUIPlayerInfoWidget.setTopWidgetLocation(width);
        }
    }
}
