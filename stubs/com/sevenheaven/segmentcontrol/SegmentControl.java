// Stand-in for SegmentControl (com.sevenheaven.segmentcontrol, not served): a row of text segments, one selected; a click selects a segment and tells the listener.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Each touch-down's x is kept so performClick, which runs after the touch ends, can scale it
 * across the width into a clamped segment index: 300 px wide with 3 texts, x = 250 gives 2.
 * onMeasure asks for equal cells sized to the widest text plus one text size each side; onDraw
 * outlines the control, fills the selected cell and writes its text in white.
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    /** Read from the XML: android:textSize, android:textColor (segment colour), android:entries (segment texts). Sorted by id. */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.entries};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharSequence[] texts;
    private final int color;
    private final float stroke;
    private int selectedIndex;
    private float touchX;
    private OnSegmentControlClickListener onSegmentControlClickListener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        color = a.getColor(1, Color.DKGRAY);
        CharSequence[] entries = a.getTextArray(2);
        a.recycle();
        texts = entries == null ? new CharSequence[0] : entries;
        stroke = density;
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        onSegmentControlClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
        }
        return super.onTouchEvent(event);
    }

    /** A click selects the segment under the touch and tells the listener. */
    @Override
    public boolean performClick() {
        if (texts.length > 0 && getWidth() > 0) {
            int index = Math.max(0, Math.min(texts.length - 1, (int) (touchX * texts.length / getWidth())));
            setSelectedIndex(index);
            if (onSegmentControlClickListener != null) {
                onSegmentControlClickListener.onSegmentControlClick(index);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (CharSequence text : texts) {
            widest = Math.max(widest, paint.measureText(text.toString()));
        }
        float padding = paint.getTextSize();
        int width = (int) ((widest + 2 * padding) * texts.length);
        int height = (int) (paint.getFontSpacing() + padding);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = texts.length;
        if (count == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float segment = width / count;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = height / 2 - (metrics.ascent + metrics.descent) / 2;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2, paint);
        for (int i = 0; i < count; i++) {
            paint.setColor(color);
            if (i == selectedIndex) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(i * segment, 0, (i + 1) * segment, height, paint);
            } else if (i > 0) {
                canvas.drawLine(i * segment, 0, i * segment, height, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedIndex ? Color.WHITE : color);
            canvas.drawText(texts[i].toString(), i * segment + segment / 2, baseline, paint);
        }
    }
}
