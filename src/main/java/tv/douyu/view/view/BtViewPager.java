/*
 * Pager that builds a row of text tabs and one fragment per model, and slides an indicator image
 * under the tabs as pages change. setup must run before anything else. It stores the activity,
 * items, scroll view, indicator and tab container, and sizes each tab slot to a quarter of the
 * screen width minus 50dp. It then builds the tabs and fragments and installs the adapter and the
 * page-change listener. The listener and onClick share indicatorOffset, lastOffset, selectedIndex
 * and isSettling to keep the indicator in step with dragging, settling and tab clicks.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.BtViewPagerAdapter;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.BtViewPagerModel;

public class BtViewPager extends android.support.v4.view.ViewPager implements
		View.OnClickListener {
	/**
	 * Created again on each setBtViewPagerAdapter call that has non-null items; stays null if
	 * setup received null items.
	 */
	public BtViewPagerAdapter adapter;
	private FragmentActivity activity;
	private List<? extends BtViewPagerModel> items;
	private HorizontalScrollView tabScrollView;
	private int selectedColor = Color.parseColor("#FFFFFF");
	private int normalColor = Color.parseColor("#999999");
	private ImageView indicator;
	private LinearLayout tabContainer;
	private ArrayList<SoraFragment> fragments = new ArrayList<SoraFragment>();
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	/**
	 * Target x position of the indicator in pixels, derived from itemWidth and the page index plus
	 * any drag fraction.
	 */
	private int indicatorOffset;
	/**
	 * Start x of the next indicator animation, so each zero-length translate continues from where
	 * the previous one stopped.
	 */
	private int lastOffset;
	private int itemWidth;
	private int selectedIndex;
	/**
	 * True from SCROLL_STATE_SETTLING until the next SCROLL_STATE_DRAGGING; while true,
	 * onPageScrolled leaves the indicator alone.
	 */
	private boolean isSettling;
	private Fragment fragment;
	/** 对应的item标签两侧间距 */
	private int padding;
	/** 内容区域宽度 */
	private int screenContentWidth;
	
	public BtViewPager(Context context) {
		super(context);
		// Used both as the text's inner padding and as the base horizontal margin of every tab.
		padding = DisPlayUtil.dip2px(context, 5f);
	}

	public BtViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = DisPlayUtil.dip2px(context, 5f);
	}

	/**
	 * Existing tabs keep their old colors until onPageSelected repaints them or setup rebuilds the
	 * tabs.
	 */
	public void setColor_p(int color) {
		selectedColor = color;
	}

	public void setColor_p(String color) {
		selectedColor = Color.parseColor(color);
	}

	public void setColor_n(int color) {
		normalColor = color;
	}

	public void setColor_n(String color) {
		normalColor = Color.parseColor(color);
	}

	/**
	 * indicator_style 1 gives a 4dp-high bar, 2 fills the parent height, and any other value keeps
	 * the height from the layout.
	 */
	public void setup(FragmentActivity activity, Fragment fragment,
			List<? extends BtViewPagerModel> items,
			HorizontalScrollView tab_scrolView, ImageView indicator,
			LinearLayout tabContainer, boolean usdepthTransformer,
			int indicator_style, boolean setViewPagerEnable) {

		// 设置标签宽度
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenContentWidth = metrics.widthPixels - DisPlayUtil.dip2px(activity, 50f);
		// Example: width 1080 at density 3 loses 150 px, leaving 930, so itemWidth = (int)(232.5 +
		// 0.5) = 233.
		itemWidth = (int) (screenContentWidth / 4.0 + 0.5);

		this.fragment = fragment;
		this.activity = activity;
		this.items = items;
		this.tabScrollView = tab_scrolView;
		this.indicator = indicator;
		// The indicator is 10dp narrower than one tab slot.
		indicator.getLayoutParams().width = itemWidth - DisPlayUtil.dip2px(activity, 10f);
		switch (indicator_style) {
		case 1:
			indicator.getLayoutParams().height = DisPlayUtil.dip2px(activity, 4f);
			break;
		case 2:
			indicator.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			break;
		}
		this.tabContainer = tabContainer;

		if (usdepthTransformer) {
			setPageTransformer(true, new DepthPageTransformer());
		} else {
			setPageTransformer(true, null);
		}

		setBtViewPagerAdapter(setViewPagerEnable);
	}

	private void setBtViewPagerAdapter(boolean setViewPagerEnable) {
		// With null items nothing is built and no adapter or listener is set.
		if (items != null) {
			// Clearing first lets setup run again without duplicate tabs or fragments.
			fragments.clear();
			tabViews.clear();
			tabContainer.removeAllViews();

			// 先获取所有标题拼接而成的字符串，获取后求出该字符串的长度，如果总长度小于总宽度，重新设置padding使其铺满标签宽度
			StringBuffer itemCat = new StringBuffer();
			int itemCount = items.size();
			for (int i = 0; i < itemCount; i++) {
				itemCat.append(items.get(i).getTitle());
			}
			
			//标签文字总宽度加上固定的内边距
			int maxW = measureTextWidth(itemCat.toString()) + padding * 4
					* 4;
			//如果标签布局宽度小于标签内容的宽度，使用初始获取的padding
			int innerPadding = padding;
			// The allowance is a fixed 16 padding units, whatever the item count.
			if (screenContentWidth > maxW) {
				//将剩余宽度分摊到标签两侧的外边距上
				int extra = screenContentWidth - maxW;
				// The surplus is split over 8 margins, two per tab when there are four tabs.
				// Example: 930 - 600 = 330, and with padding 15 this gives 330 / 8 + 15 = 56.
				innerPadding = extra / 8 + padding;
			}

			for (int position = 0; position < items.size(); position++) {
				BtViewPagerModel model = items.get(position);
				// If the model's class can't be instantiated or cast, the stack trace is printed
				// and the tab is still added without a fragment.
				try {
					SoraFragment soraFragment = (SoraFragment) model
							.getNowClass().newInstance();
					soraFragment.setPagerModel(model);
					fragments.add(soraFragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LinearLayout llayout = new LinearLayout(activity);

				llayout.setGravity(Gravity.CENTER);

				TextView textView = new TextView(activity);
				textView.setSingleLine();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(innerPadding, 0, innerPadding, 0);
				textView.setLayoutParams(params);
				textView.setPadding(padding, padding / 2, padding, padding / 2);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(15f);
				textView.setText(model.getTitle());

				textView.setBackgroundResource(R.drawable.mobile_game_child_top_shape_n);
				textView.setTextColor(normalColor);

				// The first tab starts highlighted, matching the pager's initial item 0.
				if (position == 0) {
					textView.setBackgroundResource(R.drawable.mobile_game_child_top_shape);
					textView.setTextColor(selectedColor);
				}

				textView.setOnClickListener(this);
				// onClick parses this tag back into the page index.
				textView.setTag(position);
				tabViews.add(textView);
				llayout.addView(textView);
				tabContainer.addView(llayout, LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);

			}

			// Both branches build the same adapter; only this one calls setEnabled, and only with
			// true.
			if (setViewPagerEnable) {
				adapter = new BtViewPagerAdapter(
						activity.getSupportFragmentManager(), fragments);
				adapter.setEnabled(setViewPagerEnable);
				setAdapter(adapter);
			} else {
				adapter = new BtViewPagerAdapter(
						activity.getSupportFragmentManager(), fragments);
				setAdapter(adapter);
			}

			setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Animates the indicator over 100 ms from its current offset to the selected slot.
			// fillAfter keeps it there after the animation ends.
			TranslateAnimation animation = new TranslateAnimation(
					indicatorOffset, itemWidth * position, 0, 0);
			lastOffset = itemWidth * position;
			selectedIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(100);
				indicator.startAnimation(animation);
				// Scrolls so the previous tab sits at the left edge. Example: page 3 with
				// itemWidth 233 scrolls to 466. On page 0 the value is negative, and the scroll
				// view clamps it to 0.
				tabScrollView.smoothScrollTo((selectedIndex - 1) * itemWidth, 0);
			}

			// Resets every tab first, then highlights only the selected one.
			for (TextView tView : tabViews) {
				tView.setBackgroundResource(R.drawable.mobile_game_child_top_shape_n);
				tView.setTextColor(normalColor);

			}
			tabViews.get(position).setBackgroundResource(
					R.drawable.mobile_game_child_top_shape);
			tabViews.get(position).setTextColor(selectedColor);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// position is the page on the left of the visible pair. Example with itemWidth 233 and
			// selectedIndex 2: dragging toward page 3 with offset 0.4 gives 466 + 93 = 559.
			// Dragging toward page 1 (position 1, offset 0.6) gives 466 - 93 = 373.
			if (!isSettling) {
				if (selectedIndex == position) {
					indicatorOffset = itemWidth * selectedIndex
							+ (int) (itemWidth * positionOffset);
				}
				if (selectedIndex == position + 1) {
					indicatorOffset = itemWidth * selectedIndex
							- (int) (itemWidth * (1f - positionOffset));
				}
				TranslateAnimation animation = new TranslateAnimation(
						lastOffset, indicatorOffset, 0, 0);
				animation.setFillAfter(true);
				// A zero-length, fill-after translate moves the indicator immediately to follow
				// the finger.
				animation.setDuration(0);
				indicator.startAnimation(animation);
				tabScrollView.invalidate();
				lastOffset = indicatorOffset;

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isSettling = false;
			}
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isSettling = true;
				lastOffset = selectedIndex * itemWidth;
				// The current item still equals selectedIndex when the page snaps back, and
				// onPageSelected does not fire then. So the indicator is animated back to the
				// selected slot here.
				if (getCurrentItem() == selectedIndex) {
					indicator.clearAnimation();
					TranslateAnimation animation = new TranslateAnimation(
							indicatorOffset, selectedIndex * itemWidth, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(100);
					indicator.startAnimation(animation);
					tabScrollView.invalidate();
					indicatorOffset = selectedIndex * itemWidth;
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Records the current page's offset so onPageSelected animates from the tab being left.
		selectedIndex = getCurrentItem();
		indicatorOffset = itemWidth * selectedIndex;
		setCurrentItem(Integer.parseInt(v.getTag().toString()));

	}

	/**
	 * 测量给定字符串的宽度
	 * 
	 * @param text
	 * @return
	 */
	private int measureTextWidth(String text) {
		// Uses the same 15sp size as the tab text so the width estimate matches the tabs.
		Paint paint = new Paint();
		paint.setTextSize(DisPlayUtil.sp2px(activity, 15f));
		return (int) paint.measureText(text);
	}
}
