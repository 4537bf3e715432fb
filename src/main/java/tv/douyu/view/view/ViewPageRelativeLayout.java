/*
 * Fixes the layout's height to a value derived from the screen width, and leaves the width spec
 * from the parent unchanged.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class ViewPageRelativeLayout extends RelativeLayout {

    private float pageWidth;

	public ViewPageRelativeLayout(Context context) {
		super(context);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // For a 1080-pixel-wide screen this gives 1080 / 2.5714285, about 420 pixels; it is
        // computed once here, so a later rotation does not change it.
        pageWidth = dm.widthPixels/2.5714285f;
	}

	public ViewPageRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        pageWidth = dm.widthPixels/2.5714285f;
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cast truncates, so about 420.0 becomes 420; EXACTLY makes the height that value
		// whatever the parent asked for.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (pageWidth), MeasureSpec.EXACTLY));
	}
}
