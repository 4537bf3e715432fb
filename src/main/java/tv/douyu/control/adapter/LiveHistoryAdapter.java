/*
 * Shows watch history as grid cells with the room name, host nickname, a formatted last time and a
 * cover. getView inflates a missing cell with the cached inflater and passes it to bindItemView.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.LiveHistoryBean;

public class LiveHistoryAdapter extends BaseGridAdapter<LiveHistoryBean> {

	public LiveHistoryAdapter(List<LiveHistoryBean> items) {
		super(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.fragment_histroy_item, parent, false);
		}
		bindItemView(convertView, position);
		return convertView;
	}

	@Override
	public void bindItemView(View view, int position) {
		// Any exception while binding, such as a null bean from an empty list, is caught and
		// ignored, so the cell keeps whatever it showed before.
		try {
			LiveHistoryBean bean = getItem(position);
			TextView name = ViewHolder.get(view, R.id.name_tv);
			final ImageView thumbnail = ViewHolder.get(view, R.id.cover_iv);
			TextView live_nick = ViewHolder.get(view, R.id.live_nickname);
			TextView live_lastdate = ViewHolder.get(view, R.id.live_last_time);
			name.setText(bean.getRoomName());
			live_nick.setText(bean.getNincName());
			live_lastdate.setText(DateUtils.formatTime(bean.getLastTime()));
			resizeCover(thumbnail);
			// Sizing is applied again when loading completes, so the cover keeps the computed size
			// once the bitmap arrives.
			ImageLoaderUtil.displayImage(bean.getRoomSrc(), thumbnail, R.drawable.cover_img_default, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					resizeCover(thumbnail);
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Width is the screen width minus three 8dp gaps, halved, and height is 9/16 of the width in
	 * integer math. At 1080px and density 3 this gives 504 by 283.
	 */
	private void resizeCover(ImageView thumb) {
		int m = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
		thumb.getLayoutParams().width = (int) (m - 8 * DisPlayUtil.getDensity(SoraApplication.getInstance()) * 3) / 2;
		thumb.getLayoutParams().height = thumb.getLayoutParams().width * 9 / 16;
	}
}
