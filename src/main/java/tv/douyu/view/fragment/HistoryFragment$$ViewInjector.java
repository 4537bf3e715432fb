/*
 * Binds the history grid from the history_gv view when inject runs and drops that reference on
 * reset, so inject must run before any code reads mPullRefreshGridView.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class HistoryFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final HistoryFragment target, Object source) {
        target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.history_gv, "field 'mPullRefreshGridView'");
    }

    public static void reset(HistoryFragment target) {
        target.mPullRefreshGridView = null;
    }
}
