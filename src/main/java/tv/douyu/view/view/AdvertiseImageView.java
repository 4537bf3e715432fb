/*
 * Image view whose measured height comes from the screen width. Each constructor reads the default
 * display's pixel width once and divides it by 2.5714285. onMeasure forces that value as an exact
 * height and passes the width spec through unchanged.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

public class AdvertiseImageView extends ImageView {

	/** 按宽度缩放图片时使用 */
	private float scaledWidth;

	public AdvertiseImageView(Context context) {
		super(context);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Example: a 1080-pixel-wide display gives 1080 / 2.5714285 ≈ 420 pixels, truncated to 420
		// in onMeasure.
		scaledWidth = metrics.widthPixels / 2.5714285f;
	}

	public AdvertiseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		scaledWidth = metrics.widthPixels / 2.5714285f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec((int) scaledWidth, MeasureSpec.EXACTLY));
	}
}
