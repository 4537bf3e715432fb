/*
 * Draws the text twice per frame to give it an outline. The first pass sets the view's own paint
 * to a 5-pixel bold stroke in the border_text colour. The second pass sets the same paint back to
 * a bold fill in text_color and draws over the first.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    /**
     * This is the TextView's own paint, so the style changes made here are the ones super.onDraw
     * uses.
     */
    private TextPaint paint;

    public StrokeTextView(Context context) {
        super(context);
        paint = getPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
    }

    private void applyStrokeStyle(){
        // 设置画笔宽度
        paint.setStrokeWidth(5);
        // 设置粗体
        paint.setFakeBoldText(true);
        // 设置绘制模式,绘制外面
        paint.setStyle(Paint.Style.STROKE);
        // 设置描边颜色
        setTextColor(getResources().getColor(R.color.border_text));
    }

    private void applyFillStyle(){
        // 设置画笔宽度
        paint.setStrokeWidth(0);
        // 设置粗体
        paint.setFakeBoldText(true);
        // 设置绘制模式,绘制里面
        paint.setStyle(Paint.Style.FILL);
        // 设置颜色
        setTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.text_color));
    }
    @Override
    protected void onDraw(Canvas canvas) {

        applyStrokeStyle();
        super.onDraw(canvas);

        // The fill pass comes second so it covers the inner half of the stroke, leaving only the
        // outer edge showing as an outline.
        applyFillStyle();
        super.onDraw(canvas);
    }
}
