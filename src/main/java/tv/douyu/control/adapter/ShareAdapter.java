/*
 * Fills a grid of share targets; each cell shows a bean's text and an image.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

/**
 *分享列表适配器
 */
public class ShareAdapter extends BaseGridAdapter<ShareBean>
{

    public ShareAdapter(List<ShareBean> items)
    {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_grid_view_item, null);
        }

        TextView shareName = ViewHolder.<TextView>get(convertView, R.id.share_platform_name_txt);
        ImageView shareImg = ViewHolder.<ImageView>get(convertView, R.id.share_img);

        ShareBean bean = items.get(position);
        shareName.setText(bean.text);
        // The bean's type field is used directly as a drawable resource id, so it must hold one.
        shareImg.setImageResource(bean.type);

        return convertView;
    }
}
