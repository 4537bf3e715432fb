/*
 * Serves a fixed fragment list to a ViewPager and labels each page from a titles array, which
 * defaults to two entries. The single-argument constructor leaves the list null, which getCount
 * reports as zero pages.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

	private String[] titles = { "直播中", "未开播" };

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	private List<Fragment> fragments;

	public MainViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	/**
	 * Indexes titles directly, so the array needs at least as many entries as there are fragments.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
