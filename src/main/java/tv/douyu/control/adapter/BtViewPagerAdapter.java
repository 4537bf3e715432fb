/*
 * Feeds a ViewPager with SoraFragment pages taken from a list that the constructor or setFragments
 * supplies. getCount reads that list, so it must be set before the pager asks for the count.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.douyu.base.SoraFragment;

public class BtViewPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private ArrayList<SoraFragment> fragments;
	private ArrayList<SoraFragment> cachedFragments;

	private boolean enabled;
	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	public BtViewPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public BtViewPagerAdapter(FragmentManager fm, ArrayList<SoraFragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	public void setFragments(ArrayList<SoraFragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public SoraFragment getFragment(int number) {
		return fragments.get(number);
	}

	/**
	 * Answering POSITION_NONE for every page makes notifyDataSetChanged drop and re-create all
	 * pages, so a replaced fragment list is shown.
	 */
	@Override
	public int getItemPosition(Object object) {
		return BtViewPagerAdapter.POSITION_NONE;
	}

	/**
	 * The base class may return a fragment the FragmentManager already holds rather than the list
	 * entry, so the list entry's pager model is copied onto whichever instance comes back.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SoraFragment fragment = (SoraFragment) super.instantiateItem(container, position);
		fragment.setPagerModel(fragments.get(position).getPagerModel());
		return fragment;
	}
}
