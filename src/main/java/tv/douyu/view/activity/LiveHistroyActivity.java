/*
 * Shows the viewing-history screen as a ViewPager of two history fragments with a tab strip above
 * it. Page start and end are reported to UMeng analytics in onResume and onPause.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import java.util.ArrayList;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.HistoryLiveFragment;
import tv.douyu.view.fragment.HistoryNLiveFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * 观看历史记录
 *
 */
public class LiveHistroyActivity extends BaseBackActivity {

	@InjectView(R.id.history_main_vp)
	ViewPager history_main_vp;
	@InjectView(R.id.viewpager_strip)
	PagerSlidingTabStrip viewpager_strip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_histroy);
		initViews();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Switches the inherited divider lines, hiding the orange one and showing the grey one,
		// after the base class has finished its own post-create setup.
		orangeLine.setVisibility(View.GONE);
		greyLine.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		// Both views are assigned here with findViewById, so they are set before the adapter and
		// the strip are wired up.
		history_main_vp = (ViewPager) findViewById(R.id.history_main_vp);
		viewpager_strip = (PagerSlidingTabStrip) findViewById(R.id.viewpager_strip);
		ArrayList<Fragment> mViewList = new ArrayList<Fragment>();
		// The tab order follows this list: HistoryLiveFragment is page 0 and HistoryNLiveFragment
		// is page 1.
		mViewList.add(HistoryLiveFragment.newInstance());
		mViewList.add(HistoryNLiveFragment.newInstance());

		history_main_vp.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), mViewList));
		// Called after setAdapter, so the strip is attached to a pager that already has its pages.
		viewpager_strip.setViewPager(history_main_vp);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must use the same page name as trackPageEndWithFlush in onPause.
		UMengUtils.trackPageStart(this,"观看历史");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Flushes the page-end event under the same page name that onResume started.
		UMengUtils.trackPageEndWithFlush(this,"观看历史");
	}
}
