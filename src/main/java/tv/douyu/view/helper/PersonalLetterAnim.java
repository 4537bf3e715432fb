/*
 * Builds short translate animations whose distances come from a 10 dp horizontal margin and a 48
 * dp vertical offset. Both values are passed through DisPlayUtil.dip2px once, in the constructor.
 * The class also derives a content width from the default display width minus both margins. Each
 * slide method returns a new 300 ms TranslateAnimation, so callers can start several without
 * sharing one.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import tv.douyu.misc.util.DisPlayUtil;

public class PersonalLetterAnim
{
  private static int defaultSize = 40;
  private int contentWidth;
  private int horizontalMargin;
  private int verticalOffset;

  public PersonalLetterAnim(Context context)
  {
    this.horizontalMargin = DisPlayUtil.dip2px(context, 10.0F);
    this.verticalOffset = DisPlayUtil.dip2px(context, 48.0F);
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    int width = display.getWidth();
    // For example, a 1080 px display with a 20 px margin gives 1080 - 40 = 1040.
    this.contentWidth = (width - 2 * this.horizontalMargin);
  }

  public int getContentWidth()
  {
    return this.contentWidth;
  }

  public TranslateAnimation slideInFromLeft()
  {
    // Starts three margins to the left of the view's position and ends at it; with a 20 px margin
    // that is -60 px.
    TranslateAnimation animation = new TranslateAnimation(-3 * this.horizontalMargin, 0.0F, 0.0F, 0.0F);
    animation.setDuration(300L);
    return animation;
  }

  public TranslateAnimation slideOutToLeft()
  {
    TranslateAnimation animation = new TranslateAnimation(0.0F, -3 * this.horizontalMargin, 0.0F, 0.0F);
    animation.setDuration(300L);
    return animation;
  }

  /**
   * Uses exactly the same values as slideInFromLeft.
   */
  public TranslateAnimation slideInFromLeftAlt()
  {
    TranslateAnimation animation = new TranslateAnimation(-3 * this.horizontalMargin, 0.0F, 0.0F, 0.0F);
    animation.setDuration(300L);
    return animation;
  }

  public TranslateAnimation slideInFromRight()
  {
    TranslateAnimation animation = new TranslateAnimation(3 * this.horizontalMargin, 0.0F, 0.0F, 0.0F);
    animation.setDuration(300L);
    return animation;
  }

  public TranslateAnimation slideInFromBottom()
  {
    // Moves up from verticalOffset pixels below into place; slideOutToBottom runs the same path in
    // reverse.
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, this.verticalOffset, 0.0F);
    animation.setDuration(300L);
    return animation;
  }

  public TranslateAnimation slideOutToBottom()
  {
    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.verticalOffset);
    animation.setDuration(300L);
    return animation;
  }
}
