/*
 * Wires the fragment's pull-to-refresh grid field to its layout view, and clears it again.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MobileGameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, tv.douyu.view.fragment.MobileGameFragment target, java.lang.Object source) {
    // The quoted field name is what the finder reports if the view is missing from source.
    target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.live_gv, "field 'mPullRefreshGridView'");
  }

  public static void reset(tv.douyu.view.fragment.MobileGameFragment target) {
    target.mPullRefreshGridView = null;
  }
}
