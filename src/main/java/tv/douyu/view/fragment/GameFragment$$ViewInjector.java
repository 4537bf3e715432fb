/*
 * Binds GameFragment's grid and history bar from the layout, and sends clicks on the bar to
 * gotoHistory. The click goes through a debouncing listener, which ignores repeated clicks that
 * come in quick succession. reset sets both fields to null but leaves the click listener on the
 * view.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class GameFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.GameFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.game_gv, "field 'mPullRefreshGridView'");
		target.mPullRefreshGridView = (PullToRefreshGridView) view;
		// The description names both the field and the method, so a missing view reports both in
		// its error.
		view = finder.findRequiredView(source, R.id.history_bar_layout, "field 'history_bar_layout' and method 'gotoHistory'");
		target.history_bar_layout = (LinearLayout) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.gotoHistory();
			}
		});
	}

	public static void reset(tv.douyu.view.fragment.GameFragment target) {
		target.mPullRefreshGridView = null;
		target.history_bar_layout = null;
	}
}
