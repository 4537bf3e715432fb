/*
 * Lays a mask over the activity's window with a rectangular hole over the target view. Builder
 * writes the settings into one new cover. show() adds it to the decor view at full size, stores
 * its single-use id as shown and tells the listener; hide() removes the cover and its layout
 * listener. onDraw builds one even-odd path of the whole cover plus the target's rectangle, so
 * their overlap stays unpainted. A global layout listener redraws the hole whenever the window
 * lays out again, and every touch stops at the cover.
 */
package tv.douyu.view.view.coverview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A one-time guide: a mask over the whole window with a hole over the target view. With a
 * single-use id it is shown once per id; the id is remembered in preferences when it is shown.
 */
public class MoreCoverView extends FrameLayout {

    /**
     * Each single-use id is a boolean key in this preferences file.
     */
    private static final String PREFS_NAME = "more_cover_view";

    private View target;
    private boolean dismissOnTouch;
    private String singleUseId;
    private IShowcaseListenerMore listener;
    private final Paint maskPaint = new Paint();
    private final Path maskPath = new Path();
    private final int[] targetLocation = new int[2];
    /**
     * Reused by every draw rather than allocated there.
     */
    private final int[] ownLocation = new int[2];

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The target may move or appear after the cover is shown, so the hole is drawn again.
            invalidate();
        }
    };

    public MoreCoverView(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and the mask is drawn there.
        setWillNotDraw(false);
        maskPaint.setAntiAlias(true);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * With no id the cover never counts as shown, so it can appear every time.
     */
    private boolean hasShown() {
        return singleUseId != null && getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(singleUseId, false);
    }

    private void setShown() {
        if (singleUseId != null) {
            SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(singleUseId, true);
            editor.apply();
        }
    }

    /**
     * Adds the cover to the activity's window, unless its single-use id has been shown before.
     */
    void show(Activity activity) {
        // A cover that already has a parent is not added again.
        if (hasShown() || getParent() != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The id is stored when the cover appears, not when it is dismissed.
        setShown();
        if (listener != null) {
            listener.onShowcaseDisplayed(this);
        }
    }

    private void hide() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // A hidden or gone target leaves the whole window masked.
        if (target != null && target.getVisibility() == View.VISIBLE) {
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(ownLocation);
            // The hole is placed relative to the cover: a target at 100,300 in the window and a
            // cover at 0,50 give a hole starting at 100,250.
            float left = targetLocation[0] - ownLocation[0];
            float top = targetLocation[1] - ownLocation[1];
            maskPath.addRect(left, top, left + target.getWidth(), top + target.getHeight(), Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    /**
     * The cover takes every touch while it is shown; with dismissOnTouch a touch ends it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent check keeps a second up after removal from calling hide(), which needs a
        // parent.
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP && getParent() != null) {
            hide();
        }
        return true;
    }

    /**
     * Each setter writes into the one cover made in the constructor; show() returns it whether or
     * not it was put on screen.
     */
    public static class Builder {

        private final Activity activity;
        private final MoreCoverView coverView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.coverView = new MoreCoverView(activity);
        }

        public Builder setTarget(View target) {
            coverView.target = target;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            coverView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            coverView.maskPaint.setColor(maskColour);
            return this;
        }

        public Builder singleUse(String singleUseId) {
            coverView.singleUseId = singleUseId;
            return this;
        }

        public Builder setListener(IShowcaseListenerMore listener) {
            coverView.listener = listener;
            return this;
        }

        public MoreCoverView show() {
            coverView.show(activity);
            return coverView;
        }
    }
}
