/*
 * An ImageView whose height is fixed at the screen width divided by 16/9 (1.7777778), worked out
 * once when the view is built; the width measure spec is passed through unchanged.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 自定义ImageView
 */
public class ScaleImageView extends ImageView {
    private float scaledWidth;

    public ScaleImageView(Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        scaledWidth = dm.widthPixels / 1.7777778f;
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        scaledWidth = dm.widthPixels / 1.7777778f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height: a 1080px-wide screen gives 607.5, cut to 607px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) scaledWidth, MeasureSpec.EXACTLY));
    }
}
