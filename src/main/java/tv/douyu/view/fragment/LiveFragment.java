/*
 * Hosts a two-tab live page switched by a segment control, with a bar that opens the history
 * activity. When content is inflated, getPageName styles the toolbar, shows the segment control
 * and history bar, and sets up the tab host with one fragment class per tab. createTabs pairs
 * tabIds, tabIcons and fragmentClasses by index, so the three must keep equal lengths and
 * fragmentClasses must be filled before createTabs runs.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.TabhostModel;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.view.CustomFragmentTabHost;

public class LiveFragment extends SoraFragment {

	@InjectView(R.id.toolbar)
	Toolbar toolbar;
	@InjectView(R.id.logo_img)
	ImageView logo_img;

	@InjectView(R.id.fragment_tabhost_live_page)
	CustomFragmentTabHost fragment_tabhost_live_page;

	@InjectView(R.id.segment_control)
	SegmentControl segment_control;

	@InjectView(R.id.history_bar_layout)
	LinearLayout history_bar_layout;

	@InjectView(R.id.divider_view)
	View divider_view;

	private ArrayList<Class<? extends SoraFragment>> fragmentClasses;

	/**
	 * Both tabs share one icon; index i here, in tabIds and in fragmentClasses together make tab
	 * i.
	 */
	private int[] tabIcons = new int[]{R.drawable.no_data_bg, R.drawable.no_data_bg};
	private String tabIds[] = new String[]{"1", "2"};

	/**
	 * Bound to the history bar's click by the view injector.
	 */
	@OnClick(R.id.history_bar_layout)
	public void onPageShown() {
		startActivity(new Intent(getActivity(), LiveHistroyActivity.class));
	}

	public static LiveFragment newInstance() {
		return new LiveFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateContentView(inflater, container, null, R.layout.fragment_live);
	}

	@Override
	protected void onContentInflated() {
		super.onContentInflated();
		getPageName();
	}

	protected void getPageName() {
		// Bottom padding of 1.0 dip, converted to pixels by dip2px.
		toolbar.setPadding(0, 0, 0, DisPlayUtil.dip2px(getActivity(), 1.0F));
		toolbar.setBackgroundResource(R.color.action_bar_color_mobilegame);
		divider_view.setVisibility(View.GONE);
		logo_img.setVisibility(View.GONE);
		history_bar_layout.setVisibility(View.VISIBLE);
		segment_control.setVisibility(View.VISIBLE);
		// Index 0 matches the tab host's first tab; the listener passes the segment index straight
		// to setCurrentTab, so segment order must match tab order.
		segment_control.setSelectedIndex(0);
		segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
			@Override
			public void onSegmentControlClick(int index) {
				fragment_tabhost_live_page.setCurrentTab(index);
			}
		});

		// Filled before createTabs runs below, since createTabs reads this list by index.
		fragmentClasses = new ArrayList<>();
		fragmentClasses.add(MobileGameFragment.class);
		fragmentClasses.add(OtherGameFragment.class);
		// setup must come before addTabs; android.R.id.tabcontent is the container the tab
		// fragments go into.
		fragment_tabhost_live_page.setup(getHostContext(), getChildFragmentManager(), android.R.id.tabcontent);
		fragment_tabhost_live_page.setLayoutRule(CustomFragmentTabHost.RULE_ICON_ABOVE);
		fragment_tabhost_live_page.addTabs(createTabs());
		fragment_tabhost_live_page.getTabWidget().setDividerDrawable(null);
		fragment_tabhost_live_page.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}

	/**
	 * Example: i = 1 gives title "2", icon no_data_bg and OtherGameFragment; the loop runs to
	 * tabIds.length, so a longer tabIds than the other arrays would throw.
	 */
	private List<TabhostModel> createTabs() {
		List<TabhostModel> list = new ArrayList<TabhostModel>();
		for (int i = 0; i < tabIds.length; i++) {
			TabhostModel data = new TabhostModel();
			data.setTitle(tabIds[i]);
			data.setIconRes(tabIcons[i]);
			data.setFragmentClass(fragmentClasses.get(i));
			list.add(data);
		}
		return list;
	}

}
