/*
 * Binds a ranking list. Each row shows a name, a level icon looked up from the bean's level
 * through RankInfoManager, and a place marker. The first three positions show medal images and
 * hide the numeric text, and later positions show position + 1. rankList is the same list handed
 * to the base adapter, so rows read straight from it.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.RankBean;

import java.util.List;

import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.RankInfoBean;

public class RankAdapter extends BaseListAdapter<RankBean> {

	private List<RankBean> rankList;

	public RankAdapter(List<RankBean> list) {
		super(list);
		rankList = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {

			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rank_list_item, null);
		}

		TextView nametv = ViewHolder.get(view, R.id.name_txt);
		TextView ranktxt = ViewHolder.get(view, R.id.rank_txt);
		ImageView lever = ViewHolder.get(view, R.id.lever_icon);
		ImageView rankIcon = ViewHolder.get(view, R.id.rank_icon);
		RankBean rank = rankList.get(position);
		String level = rank.getLevel();
		RankInfoBean rankInfoBean = RankInfoManager.getInstance(
				parent.getContext()).getRankInfo(level);
		// The level icon loads only when rank info exists and has a URL; otherwise the row shows
		// the default level icon.
		if (rankInfoBean != null && !TextUtils.isEmpty(rankInfoBean.iconUrl)) {
			ImageLoaderUtil.displayImage(rankInfoBean.iconUrl, lever,
					R.drawable.icon_default_level);

			LogUtil.debug("tag", "icon_url:" + rankInfoBean.iconUrl);
		} else {
			ImageLoaderUtil.displayImage(null, lever, R.drawable.icon_default_level);
		}

		nametv.setText(rank.getName());
		// Example: position 4 shows "5". For the top three rows, ranktxt keeps any old text from a
		// recycled row, but the visibility block below hides it.
		if (position == 0) {
			rankIcon.setBackgroundResource(R.drawable.icon_rank_first);
		} else if (position == 1) {
			rankIcon.setBackgroundResource(R.drawable.icon_rank_second);
		} else if (position == 2) {
			rankIcon.setBackgroundResource(R.drawable.icon_rank_third);
		} else {
			ranktxt.setText(String.valueOf(position + 1));
		}
		// Visibility is set again on every bind because a recycled view may come from the other
		// group of rows.
		if (position == 0 || position == 1 || position == 2) {
			rankIcon.setVisibility(View.VISIBLE);
			ranktxt.setVisibility(View.GONE);
		} else {
			rankIcon.setVisibility(View.GONE);
			ranktxt.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
