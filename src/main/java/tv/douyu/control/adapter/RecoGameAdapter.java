/*
 * Fills grid cells for recommended live rooms with the room name, streamer nick, viewer count and
 * a preview loaded by URL with an error placeholder. The preview is sized only when a cell is
 * inflated, so recycled cells keep their first size.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.LiveBean;

public class RecoGameAdapter extends BaseGridAdapter<LiveBean> {

    public RecoGameAdapter(List<LiveBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext()
                    , R.layout.view_reco_game_item, null);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) convertView.getContext().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            // The cell is one of two columns across the screen, less three 8 dp gutters, with a
            // height of 9/16 of the width. Example: 1080 px at density 3 gives (1080 - 72) / 2 =
            // 504 wide and 504 * 9 / 16 = 283 high.
            int screenWidth = dm.widthPixels;
            ((ImageView) convertView.findViewById(R.id.preview_iv))
                    .getLayoutParams().width = (int) (screenWidth - dm.density * 8 * 3) / 2;
            ((ImageView) convertView.findViewById(R.id.preview_iv))
                    .getLayoutParams().height = ((ImageView) convertView
                    .findViewById(R.id.preview_iv)).getLayoutParams().width * 9 / 16;
        }

        LiveBean bean = getItem(position);
        TextView roomName = ViewHolder.get(convertView, R.id.room_name);
        TextView author = ViewHolder.get(convertView, R.id.author);
        ImageView previewIv = ViewHolder.get(convertView, R.id.preview_iv);
        TextView online = ViewHolder.get(convertView, R.id.online);

        roomName.setText(bean.getName());
        author.setText(bean.getNick());
        // Counts above 10000 are shown in units of ten thousand with one decimal, so 12345 gives
        // "1.2" plus the unit suffix. A count of exactly 10000 prints as it is. A non-numeric
        // online string makes Integer.valueOf throw NumberFormatException.
        if (Integer.valueOf(bean.getOnline()) > 10000) {
            online.setText(String.format("%2.1f", Integer.valueOf(bean
                    .getOnline()) / (double) 10000) + "万");
        } else {
            online.setText(bean.getOnline());
        }
        ImageLoaderUtil.displayImage(bean.getSrc(), previewIv,
                R.drawable.image_error_16_9);
        return convertView;
    }

}
