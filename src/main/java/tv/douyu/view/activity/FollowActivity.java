package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.view.fragment.FollowFragment;
import tv.douyu.view.fragment.FollowLiveFragment;
import tv.douyu.view.fragment.FollowNLiveFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * Followed rooms: the live ones and the others, on two tabs. It has no select mode, so a tap on
 * a room opens PlayerActivity with its "roomId".
 */
public class FollowActivity extends BaseBackActivity implements FollowFragment.OnSelectRoomListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		ViewPager followVP = (ViewPager) findViewById(R.id.follow_vp);
		PagerSlidingTabStrip followStrip = (PagerSlidingTabStrip) findViewById(R.id.follow_strip);
		// Tab order follows list order, matching the adapter's default titles.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(FollowLiveFragment.newInstance());
		fragments.add(FollowNLiveFragment.newInstance());
		followVP.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragments));
		followStrip.setViewPager(followVP);
	}

	@Override
	public boolean isSelectMode() {
		return false;
	}

	@Override
	public void onRoomSelected(boolean isSelected, String roomId) {
	}
}
