/*
 * Fills grid cells with each rookie streamer's nickname, game name and round avatar. The three
 * views looked up when a cell is inflated are kept in a holder stored as the cell's tag, so
 * recycled cells skip findViewById.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.RookieLiveBean;

public class RookieLiveGridAdapter extends BaseGridAdapter<RookieLiveBean>
{

    public RookieLiveGridAdapter(List<RookieLiveBean> items)
    {
        super(items);
    }


    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * One instance is created for each inflated cell; because the tag is cast back on reuse, every
     * recycled cell must have come from this adapter.
     */
    private class ViewHolder
    {
        TextView  nicknameText;
        TextView  cateText;
        ImageView   avatarView;
    }

    /**
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
			convertView  = View.inflate(parent.getContext(), R.layout.view_reco_rookie_game_item, null);

            holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname_txt);
            holder.cateText = (TextView) convertView.findViewById(R.id.cate_txt);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_iv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        RookieLiveBean bean = items.get(position);

        holder.nicknameText.setText(bean.getNick());
        holder.cateText.setText(bean.getGameName());


        ImageView avatar = holder.avatarView;
        // The round avatar drawable goes to the loader along with the bean's avatar URL.
        ImageLoaderUtil.displayImage(bean.getAvatar(), avatar, R.drawable.image_avatar_round);

        return convertView;
    }
}
