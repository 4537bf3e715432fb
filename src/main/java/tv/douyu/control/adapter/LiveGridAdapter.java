/*
 * Shows live rooms in a two-column grid of 16:9 covers with the room name, host nickname and
 * viewer count. getView only inflates a missing cell and then calls bindItemView, which fills the
 * text, sizes the cover and starts the image load.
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
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.LiveBean;

public class LiveGridAdapter extends BaseGridAdapter<LiveBean> {

	public LiveGridAdapter(List<LiveBean> items) {
		super(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.view_reco_game_item, null);
		}
		bindItemView(convertView, position);
		return convertView;
	}

	@Override
	public void bindItemView(View view, int position) {
		final LiveBean bean = getItem(position);
		if (bean != null) {
			TextView room_name = ViewHolder.get(view, R.id.room_name);
			TextView author = ViewHolder.get(view, R.id.author);
			TextView online = ViewHolder.get(view, R.id.online);
			final ImageView thumbnail = ViewHolder.get(view, R.id.preview_iv);
			room_name.setText(bean.getName());
			author.setText(bean.getNick());
			online.setText(bean.getOnline());
			// Counts above 10000 show one decimal in units of ten thousand, so 12345 becomes
			// "1.2万". Smaller counts keep the raw string set just above.
			if (Integer.valueOf(bean.getOnline()) > 10000) {
				String on = String.format("%2.1f", Integer.valueOf(bean.getOnline()) / 10000.0) + "万";
				online.setText(on);
			} else {
				online.setText(bean.getOnline());
			}
			resizeCover(thumbnail);
			// The cover is sized before loading and sized again once loading completes, so it ends
			// at the computed size after the bitmap is set.
			ImageLoaderUtil.displayImage(bean.getSrc(), thumbnail, R.drawable.cover_img_default, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					resizeCover(thumbnail);
				}
			});
		}
	}

	/**
	 * Width is the screen width minus three 8dp gaps, halved; height is 9/16 of the width in
	 * integer math. At 1080px and density 3 this gives 504 wide and 504 * 9 / 16 = 283 high.
	 */
	private void resizeCover(ImageView thumb) {
		int m = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
		thumb.getLayoutParams().width = (int) (m - 8 * DisPlayUtil.getDensity(SoraApplication.getInstance()) * 3) / 2;
		thumb.getLayoutParams().height = thumb.getLayoutParams().width * 9 / 16;
	}
}
