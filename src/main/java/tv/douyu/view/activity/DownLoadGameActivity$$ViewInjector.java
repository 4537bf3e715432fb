/*
 * Binds the layout container and web view of DownLoadGameActivity by id through the ButterKnife
 * finder, failing if either id is missing. reset nulls both fields again.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class DownLoadGameActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, final DownLoadGameActivity paramDownLoadGameActivity, Object paramObject)
  {
    paramDownLoadGameActivity.layout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.layout, "field 'layout'"));
    paramDownLoadGameActivity.mWebView = ((WebView)paramFinder.findRequiredView(paramObject, R.id.webView, "field 'mWebView'"));
  }

  /**
   * Clears exactly the two fields that inject sets.
   */
  public static void reset(DownLoadGameActivity paramDownLoadGameActivity)
  {
    paramDownLoadGameActivity.layout = null;
    paramDownLoadGameActivity.mWebView = null;
  }
}
