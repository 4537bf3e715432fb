/*
 * Binds OtherGamePageFragment's one view: inject finds the pull-to-refresh grid by
 * R.id.live_list_gv and stores it in mPullRefreshGridView, and reset sets that field back to null.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class OtherGamePageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.OtherGamePageFragment target, Object source) {
    target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
  }

  public static void reset(tv.douyu.view.fragment.OtherGamePageFragment target) {
    target.mPullRefreshGridView = null;
  }
}
