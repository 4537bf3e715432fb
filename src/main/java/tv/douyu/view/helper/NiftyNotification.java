/*
 * Shows a styled slide-in notification over an activity through NiftyNotificationView. A single
 * lazily created instance holds one Configuration, built in the constructor and reused for every
 * message.
 */
package tv.douyu.view.helper;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;

public class NiftyNotification
{
  private static NiftyNotification instance = null;
  private Configuration configuration;

  private NiftyNotification()
  {
    configure();
  }

  private void configure()
  {
    this.configuration = new Configuration.Builder().setAnimDuration(700L).setDisplayDuration(1500L).setBackgroundColor("#FFFFFFFF").setTextColor("#FFFF921B").setIconBackgroundColor("#FFFFFFFF").setTextPadding(5).setViewHeight(64).setTextLines(2).setTextGravity(17).build();
  }

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized NiftyNotification getInstance()
  {
    if (instance == null)
      instance = new NiftyNotification();
    return instance;
  }

  public void showNotification(Activity activity, String message, int viewId, View.OnClickListener clickListener)
  {
    // The message is wrapped in bold tags and parsed by Html.fromHtml, so any markup inside it is
    // interpreted too. The click listener is attached to the shown view.
    NiftyNotificationView.build(activity, Html.fromHtml("<b>" + message + "</b>"), Effects.slideIn, viewId, this.configuration).setOnClickListener(clickListener).show(false);
  }
}
