/*
 * Shows topic live rooms as grid cells, each with the room name and a cover image loaded from the
 * bean's cover URL.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.TagRoomBean;

/**
 * 描述:话题直播间的适配器
 *
 * @see BaseGridAdapter
 */
public class TagRoomGridAdapter extends BaseGridAdapter<TagRoomBean>
{

    private Context context;

    public TagRoomGridAdapter(Context context, List<TagRoomBean> items)
    {
        super(items);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflates with the context given to the constructor rather than the parent's, so that
            // context must stay valid while the grid is shown.
            convertView = View.inflate(context, R.layout.view_reco_tag_room_item, null);
        }
        TagRoomBean bean = items.get(position);
        TextView nameText = ViewHolder.get(convertView, R.id.name_txt);
        ImageView cover = ViewHolder.get(convertView, R.id.cover_img);
        nameText.setText(bean.name);
        // The default cover drawable goes to the loader along with the URL.
        ImageLoaderUtil.displayImage(bean.cover_img, cover, R.drawable.cover_img_default);
        return convertView;
    }

}
