/*
 * Binds the view with id follow_gv from the inflated layout into FollowFragment's pull-to-refresh
 * grid field, and reset sets that field back to null. findRequiredView fails when the id is
 * absent, and the quoted text names the field in that error.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class FollowFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.FollowFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.follow_gv, "field 'mPullRefreshGridView'");
		target.mPullRefreshGridView = (PullToRefreshGridView) view;
	}

	public static void reset(tv.douyu.view.fragment.FollowFragment target) {
		target.mPullRefreshGridView = null;
	}
}
