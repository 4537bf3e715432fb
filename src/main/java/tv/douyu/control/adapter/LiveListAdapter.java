/*
 * Shows live rooms as list rows with the room name and viewer count. Rows are inflated with the
 * context given at construction rather than the parent's.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.LiveBean;

public class LiveListAdapter extends BaseAdapter {

	private List<LiveBean> beans;
	private Context context;

	public LiveListAdapter(List<LiveBean> beans, Context context) {
		this.beans = beans;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_live_list_item, null);
		}
		TextView tv_online = ViewHolder.get(view, R.id.online_txt);
		TextView tv_nickname = ViewHolder.get(view, R.id.room_name_txt);
		ImageView iv_avatar = ViewHolder.get(view, R.id.avatar_iv);
		LiveBean live = beans.get(position);
		tv_nickname.setText(live.getName());
		// Counts over 10000 show as ten-thousand units with one decimal, so 25000 becomes "2.5万".
		// The count string must be numeric, or Integer.valueOf throws.
		if (Integer.valueOf(live.getOnline()) > 10000) {
			String on = String.format("%2.1f", Integer.valueOf(live.getOnline()) / 10000.0) + "万";
			tv_online.setText(on);
		} else {
			tv_online.setText(live.getOnline());
		}
		return view;
	}
}
