// Stand-in for zcw ToggleButton (com.zcw.togglebutton, not served): a two-state switch, drawn in the on or off colour, that flips on click and tells its listener of each change.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int OFF_COLOR = 0xFFDADBDA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private int onColor = 0xFF4EBB7F;
    private boolean drawnOn;
    private int drawnColor;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        onToggleChanged = listener;
    }

    public void setOnColor(int color) {
        if (onColor != color) {
            onColor = color;
            invalidate();
        }
    }

    /** Turns the switch on; a change is told to the listener. */
    public void toggleOn() {
        setOn(true);
    }

    /** Turns the switch off; a change is told to the listener. */
    public void toggleOff() {
        setOn(false);
    }

    /** Redraws the switch if its picture shows another state or colour than it now has. */
    public void refresh() {
        if (drawnOn != on || drawnColor != currentColor()) {
            invalidate();
        }
    }

    private void setOn(boolean on) {
        if (this.on != on) {
            this.on = on;
            invalidate();
            if (onToggleChanged != null) {
                onToggleChanged.onToggle(on);
            }
        }
    }

    private int currentColor() {
        return on ? onColor : OFF_COLOR;
    }

    @Override
    public boolean performClick() {
        setOn(!on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawnOn = on;
        drawnColor = currentColor();
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(drawnColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobRadius = radius - getResources().getDisplayMetrics().density * 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(on ? getWidth() - radius : radius, radius, knobRadius, paint);
    }
}
