/*
 * Draws a small filled red circle, 4dp in radius, as a notification dot that callers can add to
 * and remove from a parent view group.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * 红点提示
 */
public class RedDotView extends View {
    private Paint paint;
    private Context context;
    private float radius;

    public RedDotView(Context context) {
        super(context);
        init(context);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.bg_red_point));
        // 4dp in pixels, e.g. 12px at density 3; the view must be at least twice this wide to show
        // the whole dot.
        radius = DisPlayUtil.getDensity(context) * 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both centre coordinates use the width, so the dot is centred only in a square view; a
        // taller view draws it nearer the top.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        super.onDraw(canvas);
    }


    //====================================
    // Method to controll
    //====================================
    public void attachTo(ViewGroup root, ViewGroup.LayoutParams params) {
        // The root must not be null here, unlike detachFrom, which ignores a null root.
        root.addView(this, params);
    }

    public void detachFrom(ViewGroup root) {
        if (root != null) {
            root.removeView(this);
        }
    }

    public float getRadius() {
        return radius;
    }
    //====================================
}
