/*
 * Logs each touch on the layout and returns the activity's onLayoutTouch result, which decides
 * whether the event counts as consumed.
 */
package tv.douyu.view.activity;

import android.view.MotionEvent;
import android.view.View;

import tv.douyu.misc.util.LogUtil;

/**
 * touch_layout 触摸监听
 */
class LayoutTouchListener implements View.OnTouchListener {

    final PlayerActivity activity;

    LayoutTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.debug("tag", "touch_layout onTouch");
        return activity.onLayoutTouch(event);
    }
}
