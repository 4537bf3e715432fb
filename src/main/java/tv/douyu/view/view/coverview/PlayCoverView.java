/*
 * Lays a translucent cover over the activity's window with a round hole over one target at a time.
 * show() checks and records the showOnce key, picks the first target or else the second, and adds
 * the cover to the decor view. If a colour was set, it also swaps the status bar to that colour.
 * Each tap's up moves the hole from the first target to the second. Otherwise hide() removes the
 * cover, puts the old status bar colour back and tells the listener.
 */
package tv.douyu.view.view.coverview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A guide laid over the whole window: a dark cover with a round hole over the first target; a tap
 * moves the hole to the second target, the next tap takes the cover away. The status bar takes the
 * cover's colour while it shows. With showOnce, a key is shown only the first time.
 */
public class PlayCoverView extends View {

    private static final String PREFS_NAME = "PlayCoverView";

    private final Activity activity;
    private View firstTarget;
    private View secondTarget;
    private View currentTarget;
    private boolean showOnce;
    private String key;
    /**
     * Used for the cover and, only when setStatusBarColor was called, for the status bar too.
     */
    private int coverColor = 0xCC000000;
    private boolean statusBarColorSet;
    /**
     * Saved in show() and restored in hide(), both behind the same statusBarColorSet and API
     * check.
     */
    private int oldStatusBarColor;
    private IShowcaseListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] location = new int[2];
    private final int[] targetLocation = new int[2];

    PlayCoverView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (currentTarget != null) {
            getLocationOnScreen(location);
            currentTarget.getLocationOnScreen(targetLocation);
            float cx = targetLocation[0] - location[0] + currentTarget.getWidth() / 2f;
            // The hole centre is relative to the cover: a 100x60 target at 200,400 on screen with
            // the cover at 0,0 gives 250,430.
            float cy = targetLocation[1] - location[1] + currentTarget.getHeight() / 2f;
            // Half the longer side plus 8 dp: 100x60 at density 2 gives 50 + 16 = 66 px.
            float radius = Math.max(currentTarget.getWidth(), currentTarget.getHeight()) / 2f
                    + 8 * getResources().getDisplayMetrics().density;
            path.addCircle(cx, cy, radius, Path.Direction.CW);
        }
        paint.setColor(coverColor);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no first target the cover starts on the second, which differs from firstTarget,
            // so the first tap hides it.
            if (currentTarget == firstTarget && secondTarget != null) {
                currentTarget = secondTarget;
                invalidate();
            } else {
                hide();
            }
        }
        // All touches stop at the cover, including those over the hole.
        return true;
    }

    void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (showOnce && prefs.getBoolean(key, false)) {
            return;
        }
        if (showOnce) {
            // commit() writes before the cover appears, so the key is recorded even if the cover
            // is never tapped.
            prefs.edit().putBoolean(key, true).commit();
        }
        currentTarget = firstTarget != null ? firstTarget : secondTarget;
        Window window = activity.getWindow();
        ((ViewGroup) window.getDecorView()).addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Window.getStatusBarColor and setStatusBarColor need API 21.
        if (statusBarColorSet && Build.VERSION.SDK_INT >= 21) {
            oldStatusBarColor = window.getStatusBarColor();
            window.setStatusBarColor(coverColor);
        }
        if (listener != null) {
            listener.onShowcaseShown(this);
        }
    }

    void hide() {
        ((ViewGroup) getParent()).removeView(this);
        if (statusBarColorSet && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(oldStatusBarColor);
        }
        if (listener != null) {
            listener.onShowcaseHidden(this);
        }
    }

    public static class Builder {
        /**
         * Setters write straight into the cover made in the constructor.
         */
        private final PlayCoverView coverView;

        public Builder(Activity activity) {
            coverView = new PlayCoverView(activity);
        }

        public Builder setFirstTarget(View target) {
            coverView.firstTarget = target;
            return this;
        }

        public Builder setSecondTarget(View target) {
            coverView.secondTarget = target;
            return this;
        }

        public Builder setShowOnce(boolean showOnce) {
            coverView.showOnce = showOnce;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            coverView.coverColor = color;
            coverView.statusBarColorSet = true;
            return this;
        }

        public Builder setKey(String key) {
            coverView.key = key;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            coverView.listener = listener;
            return this;
        }

        public PlayCoverView show() {
            coverView.show();
            return coverView;
        }
    }
}
