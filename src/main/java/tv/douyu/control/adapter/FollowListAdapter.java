/*
 * Shows followed rooms in a two-column grid with a cover, name, host nickname, viewer count and an
 * optional selection checkbox. getView computes the cover size once for each newly inflated cell,
 * and bindItemView fills the fields; flushLazyBeans also calls bindItemView. setSelectMode
 * switches the cells between showing each room's checked state and hiding the box.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.RoomBean;

public class FollowListAdapter extends BaseGridAdapter<RoomBean> {

	private List<RoomBean> rooms;
	private boolean selectMode = false;

	public FollowListAdapter(List<RoomBean> rooms) {
		super(rooms);
		this.rooms = rooms;
	}

	public List<RoomBean> getRooms() {
		return rooms;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.view_reco_game_item, parent, false);
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) convertView.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// Width is the screen width minus three 8dp gaps, halved for two columns; height is
			// width divided by about 1.778, which gives a 16:9 shape. At 1080px and density 3,
			// (1080 - 72) / 2 gives 504 wide and 283 high.
			int m = dm.widthPixels;
			// item 宽
			((ImageView) convertView.findViewById(R.id.preview_iv)).getLayoutParams().width = (int) (m - 8 * dm.density * 3) / 2;
			// item 高
			((ImageView) convertView.findViewById(R.id.preview_iv)).getLayoutParams().height = (int) (((ImageView) convertView
					.findViewById(R.id.preview_iv)).getLayoutParams().width / 1.7777777777777777777777777777778f);
		}
		bindItemView(convertView, position);
		return convertView;
	}

	@Override
	public void bindItemView(View view, int position) {
		final RoomBean bean = getItem(position);
		if (bean != null) {
			TextView author = ViewHolder.get(view, R.id.author);
			TextView online = ViewHolder.get(view, R.id.online);
			TextView room_name = ViewHolder.get(view, R.id.room_name);
			ImageView thumbnail = ViewHolder.get(view, R.id.preview_iv);
			room_name.setText(bean.getName());
			author.setText(bean.getNick());
			// Counts above 10000 are shown in units of ten thousand with two decimals, so 12345
			// becomes "1.23万". A non-numeric count makes Integer.valueOf throw.
			if (Integer.valueOf(bean.getOnline()) > 10000) {
				String on = String.format("%3.2f", Integer.valueOf(bean.getOnline()) / 10000.0) + "万";
				online.setText(on);
			} else {
				online.setText(bean.getOnline());
			}
			ImageLoaderUtil.displayImage(bean.getCover(), thumbnail, R.drawable.image_error_16_9);
			CheckBox ck = ViewHolder.get(view, R.id.btn_select);
			if (selectMode) {
				ck.setVisibility(View.VISIBLE);
				ck.setChecked(bean.isCheck());
			} else {
				ck.setChecked(false);
				ck.setVisibility(View.GONE);
			}
		}
	}

	public void setSelectMode(boolean mode) {
		selectMode = mode;
		notifyDataSetChanged();
	}
}
