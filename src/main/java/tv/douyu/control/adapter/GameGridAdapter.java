/*
 * Shows game categories in a three-column grid of covers and names. Each newly inflated cover is
 * sized once, and the text and image are bound on every getView.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.GameBean;

public class GameGridAdapter extends BaseGridAdapter<GameBean> {

	public GameGridAdapter(List<GameBean> items) {
		super(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.fragment_game_item, parent, false);
			ImageView preview_iv = ViewHolder.get(convertView, R.id.cover_iv);
			int i = DisPlayUtil.getScreenWidth(parent.getContext());
			// Width is the screen width minus four 8dp gaps, split over three columns; height is
			// width / 0.7, which gives a portrait cover. At 1080px and density 3 that is (1080 -
			// 96) / 3 = 328 wide and 468 high.
			preview_iv.getLayoutParams().width = (int) (i - 8 * DisPlayUtil.getDensity(parent.getContext()) * 4) / 3;
			preview_iv.getLayoutParams().height = (int) (preview_iv.getLayoutParams().width / 0.7f);
		}
		bindItemView(convertView, position);
		return convertView;
	}

	@Override
	public void bindItemView(View view, int position) {
		final GameBean bean = getItem(position);
		if (bean != null) {
			TextView name = ViewHolder.get(view, R.id.name_tv);
			ImageView thumbnail = ViewHolder.get(view, R.id.cover_iv);
			name.setText(bean.getName());
			ImageLoaderUtil.displayImage(bean.getUrl(), thumbnail, R.drawable.image_loading_440_610);
		}
	}
}
