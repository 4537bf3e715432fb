/*
 * Shows search results as grid cells with a room name, an author, an online count and a preview
 * image. The preview's size is set from the screen width only once, when a cell is inflated.
 * getView creates and sizes cells, then hands all binding to bindItemView, which reads the item
 * through getItem.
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
import tv.douyu.model.bean.SearchBean;

/**
 * @see BaseGridAdapter
 */
public class SearchAdapter extends BaseGridAdapter<SearchBean>
{
    /**
     * 构造函数
     *
     * @param items
     */
    public SearchAdapter(List<SearchBean> items)
    {
        super(items);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(parent.getContext(), R.layout.view_reco_game_item, null);

			// 需要手动设置view的高度由9:16计算而得，平分屏幕宽度后，p减去所有分割空行的总长度再除以2
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) convertView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            // The width is half the screen after three 8 dp gaps are taken out, and the height
            // keeps 16:9. At 1080 px and density 3 the gaps take 72 px, giving 504 px wide and
            // 504*9/16 = 283 px high after integer division.
            int screenWidth = dm.widthPixels;
            ((ImageView) convertView.findViewById(R.id.preview_iv)).getLayoutParams().width = (int) (screenWidth - 8 * dm.density * 3) / 2;
			((ImageView) convertView.findViewById(R.id.preview_iv)).getLayoutParams().height = ((ImageView) convertView.findViewById(R.id.preview_iv)).getLayoutParams().width * 9
					/ 16;

		}

		// Runs for new and recycled cells alike, so every field is set again for the current
		// position.
		bindItemView(convertView, position);

		return convertView;
	}


    @Override
	public void bindItemView(View convertView, int position)
	{

        SearchBean resourceBean = getItem(position);

        TextView titleText = ViewHolder.<TextView> get(convertView, R.id.room_name);
        TextView authorText = ViewHolder.<TextView> get(convertView, R.id.author);
        TextView onlineText = ViewHolder.<TextView> get(convertView, R.id.online);
        ImageView previewImageView = ViewHolder.<ImageView> get(convertView, R.id.preview_iv);

        titleText.setText(resourceBean.getName());
        authorText.setText(resourceBean.getNick());
        onlineText.setText(resourceBean.getOnline());
        ImageLoaderUtil.displayImage(resourceBean.getSrc(), previewImageView, R.drawable.image_error_16_9);


	}

}
