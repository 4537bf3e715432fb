package tv.douyu.view.helper;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;

/**
 * Process-wide singleton. One Configuration is built once and shared by every notification.
 */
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
    this.configuration = new Configuration.Builder().a(700L).b(1500L).b("#FFFFFFFF").a("#FFFF921B").c("#FFFFFFFF").a(5).b(64).d(2).c(17).a();
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized NiftyNotification getInstance()
  {
    if (instance == null)
      instance = new NiftyNotification();
    return instance;
  }

  public void showNotification(Activity activity, String message, int viewId, View.OnClickListener clickListener)
  {
    // The message is wrapped in bold tags and parsed as HTML, so any tags or entities inside it
    // are interpreted, not shown literally.
    NiftyNotificationView.a(activity, Html.fromHtml("<b>" + message + "</b>"), Effects.slideIn, viewId, this.configuration).a(clickListener).a(false);
  }
}
