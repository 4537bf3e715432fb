/*
 * Draws the letters A to Z in equal slots down the view and turns a touch's height into one of
 * them. onTouchEvent keeps the touched index, and onDraw reads it to colour that letter black. The
 * listener is called with true each time a drag enters a new letter, and with false for the last
 * letter when the gesture ends.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letters A to Z down the side of a list. Touching or sliding over a letter reports it as
 * touched; lifting the finger reports the last letter as no longer touched.
 */
public class SlideBar extends View {

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String mes);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner listener;
    /**
     * -1 means no letter is touched; any other value is an index into LETTERS.
     */
    private int touchedIndex = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float letterHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of a slot, capped at 60% of the width: height 520 and width 40 give slots of
        // 20 and size min(16, 24) = 16.
        paint.setTextSize(Math.min(letterHeight * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.BLACK : Color.GRAY);
            // The baseline sits at the slot's bottom less half the spare room: slot 0 of height 20
            // with size 16 gives 20 - 2 = 18.
            canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - (letterHeight - paint.getTextSize()) / 2,
                    paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // y 100 of 520 gives 100 / 520 * 26 = 5, which is F; a drag above or below the view is
        // clamped to A or Z.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moving within one slot makes no repeat callback.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchLetterChange(true, LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedIndex != -1 && listener != null) {
                    listener.onTouchLetterChange(false, LETTERS[touchedIndex]);
                }
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Every event is taken so that the view receives the rest of the gesture.
        return true;
    }
}
