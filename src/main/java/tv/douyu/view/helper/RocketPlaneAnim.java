/*
 * Computes a 10 dp margin and a 48 dp offset in pixels with its own dpToPx, plus a content width
 * equal to the display width less both margins. It also provides a 300 ms slide-in that starts
 * three margins to the left.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

public class RocketPlaneAnim
{
  private static int defaultSize = 40;
  private int contentWidth;
  private int horizontalMargin;
  private int verticalOffset;

  public RocketPlaneAnim(Context context)
  {
    this.horizontalMargin = dpToPx(context, 10.0F);
    this.verticalOffset = dpToPx(context, 48.0F);
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    int width = display.getWidth();
    // Logs the raw display width at error level on every construction.
    Log.e("with", "" + width);
    this.contentWidth = (width - 2 * this.horizontalMargin);
  }

  public static int dpToPx(Context context, float dp)
  {
    // Scales by display density and adds 0.5 before truncating, which rounds the result. At
    // density 1.5, 10 dp gives 15.5, stored as 15.
    return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5F);
  }

  public int getContentWidth()
  {
    return this.contentWidth;
  }

  public TranslateAnimation slideInFromLeft()
  {
    TranslateAnimation animation = new TranslateAnimation(-3 * this.horizontalMargin, 0.0F, 0.0F, 0.0F);
    animation.setDuration(300L);
    return animation;
  }
}
