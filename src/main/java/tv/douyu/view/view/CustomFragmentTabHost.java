/*
 * FragmentTabHost that builds each tab's indicator view in code from a list of models. addTabs
 * registers one tab per model, tagged by its title, with a view from createTabView and the model's
 * fragment class. createTabView reads tabHeight and layoutRule as each view is built, so set them
 * before addTabs. Rule 1 puts the title below the icon and 3 puts it to the right of the icon.
 * Rules 2 and 4 instead place the icon below or right of the title.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.TabhostModel;

public class CustomFragmentTabHost extends FragmentTabHost {

	/**
	 * Pixel height of each tab's inner layout; 100 raw pixels until setTabHight converts a dp
	 * value.
	 */
	private float tabHeight = 100;
	public static int RULE_ICON_ABOVE = 1;
	public static int RULE_TEXT_BELOW = 2;
	public static int RULE_ICON_LEFT = 3;
	public static int RULE_TEXT_RIGHT = 4;
	/**
	 * Defaults to 1, the icon-above layout; the switch in createTabView uses the same numbers as
	 * the RULE constants.
	 */
	private int layoutRule = 1;

	public CustomFragmentTabHost(Context context) {
		super(context);
	}

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTabs(List<TabhostModel> tabList) {

		int i = 0;
		int size = tabList.size();
		for (; i < size; i++) {
			TabhostModel model = tabList.get(i);
			// Models are passed no fragment arguments.
			addTab(newTabSpec(model.getTitle()).setIndicator(
					createTabView(model.getTitle(), model.getIconRes(),
							model.getSelectedIconRes(), model.getIndex())),
					model.getFragmentClass(), null);

			// 0 is SHOW_DIVIDER_NONE; it is reapplied on every iteration.
			getTabWidget().setShowDividers(0);
		}
	}

	/**
	 * 
	 * @param title
	 *            设定tab的文字
	 * @param iconRes
	 *            设定tab的图标
	 * @param backgroundRes
	 *            设定tab的背景图片
	 * @param index
	 *            tab的序号
	 * @return
	 * 
	 */
	private View createTabView(String title, int iconRes, int backgroundRes,
			int index) {
		RelativeLayout bgLayout = new RelativeLayout(getContext());
		// The caller passes the model's selected icon resource as this background.
		bgLayout.setBackgroundResource(backgroundRes);

		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) tabHeight);
		mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(mLayoutParams);
		bgLayout.addView(layout);

		RelativeLayout sublayout = new RelativeLayout(getContext());
		// Id 545 lets the dot align to this sublayout's top-right corner.
		sublayout.setId(545);
		RelativeLayout.LayoutParams mSubLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sublayout.setLayoutParams(mSubLayoutParams);
		mSubLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(sublayout, mSubLayoutParams);
		// 图片
		ImageView iconIv = new ImageView(getContext());
		iconIv.setImageResource(iconRes);
		iconIv.setId(1);

		// Only a tab whose icon is user_bg gets the dot, which starts GONE.
		if (iconRes == R.drawable.user_bg) {
			RelativeLayout.LayoutParams mDotParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.share_red_dark_dot_bg);
			dot.setId(0);
			dot.setVisibility(View.GONE);
			mDotParams.addRule(RelativeLayout.ALIGN_RIGHT, 545);
			mDotParams.addRule(RelativeLayout.ALIGN_TOP, 545);
			layout.addView(dot, mDotParams);
		}
		TextView titleTv = new TextView(getContext());
		titleTv.setText(title);
		// Ids 1 and 2 are the anchors named by the layout rules below.
		titleTv.setId(2);
		LinearLayout.LayoutParams mContentTvParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTv.setLayoutParams(mContentTvParams);

		RelativeLayout.LayoutParams iconVParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sublayout.addView(iconIv, iconVParams);

		RelativeLayout.LayoutParams titleVParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sublayout.addView(titleTv, titleVParams);

		// Rules added after addView still take effect, because these params objects are the ones
		// the children hold and they apply at layout time.
		switch (getLayoutRule()) {
		case 1:
			titleVParams.addRule(RelativeLayout.BELOW, 1);
			titleVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 2:
			iconVParams.addRule(RelativeLayout.BELOW, 2);
			titleVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case 3:
			titleVParams.addRule(RelativeLayout.RIGHT_OF, 1);
			titleVParams.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 4:
			iconVParams.addRule(RelativeLayout.RIGHT_OF, 2);
			titleVParams.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		}

		return bgLayout;
	}

	/**
	 * 设置tab的高度
	 * 
	 * @param height
	 */
	public void setTabHight(float height) {
		// Example: 50dp at density 2 stores 100.5, which createTabView truncates to 100.
		tabHeight = dpToPx(getContext(), height);
	}

	/**
	 * 将dp为单位的长度转换为px
	 * 
	 * @param context
	 *            环境
	 * @param dp
	 *            需要转换的dp长度
	 * @return px长度
	 */
	public float dpToPx(Context context, float dp) {
		// The added 0.5 makes a later int cast round to nearest.
		return context.getResources().getDisplayMetrics().density * dp
				+ 0.5f;
	}

	/**
	 * 获得布局规则
	 */
	public int getLayoutRule() {
		return layoutRule;
	}

	public void setLayoutRule(int layoutRule) {
		this.layoutRule = layoutRule;
	}
}
