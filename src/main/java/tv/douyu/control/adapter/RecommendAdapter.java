/*
 * Binds each recommended game to a row with an icon, a title, a description and one of two
 * buttons. The row shows a download button, or an installed marker when the bean is flagged
 * downloaded or its package can be opened on the device. Every download button carries its row
 * position as its tag and gets the single listener given to setDownloadClickListener, so that
 * listener should be set before the list is drawn.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.RecommendBean;

/**
 * 描述:推荐内容适配器
 *
 * @see BaseListAdapter
 */
public class RecommendAdapter extends BaseListAdapter<RecommendBean>
{
    /**
     * 下载点击监听事件
     */
    private View.OnClickListener downloadClickListener = null;

    /**
     * 构造函数
     *
     * @param data
     */
    public RecommendAdapter(List<RecommendBean> data)
    {
        super(data);
    }

    /**
     * 设置点击监听事件
     *
     * @param l
     */
    public void setDownloadClickListener(View.OnClickListener l)
    {
        // Only rows bound after this call get the new listener; rows already on screen keep the
        // old one until they are bound again.
        downloadClickListener = l;
    }


    /**
     * 判断游戏是否安装
     *
     * @param context     上下文
     * @param packageName 游戏包名
     * @return 游戏是否安装
     */
    private boolean isPackageInstalled(Context context, String packageName)
    {
        boolean ret = false;
        try
        {
            // createPackageContext throws when no package with that name is installed, so reaching
            // the next line means it exists; any exception, a null name included, yields false.
            context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            ret = true;
        }
        catch (Exception e)
        {
        }
        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = getInflater(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
        }

        // When getCount() is zero nothing is bound, and the row goes back exactly as inflated.
        if (getCount() >= 1)
        {
            RecommendBean item = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.recommend_icon);
            TextView title = (TextView) convertView.findViewById(R.id.recommend_title);
            TextView depict = (TextView) convertView.findViewById(R.id.recommend_desc);

            title.setText(item.getTitle());
            depict.setText(item.getDepict());

            TextView downloadBtn = (TextView) convertView.findViewById(R.id.recommend_download);
            TextView downloadedBtn = (TextView) convertView.findViewById(R.id.recommend_downloaded);

            if (item.isDownloaded() || isPackageInstalled(parent.getContext(), item.getAndroid_id()))
            {
                downloadBtn.setVisibility(View.GONE);
                downloadedBtn.setVisibility(View.VISIBLE);
                // A recycled row may still hold the listener from an earlier download row;
                // clearing it keeps the hidden button from acting.
                downloadBtn.setOnClickListener(null);
            }
            else
            {
                // The tag holds the row position, so the shared listener can read back which item
                // was clicked.
                downloadBtn.setTag(position);
                downloadBtn.setVisibility(View.VISIBLE);
                downloadedBtn.setVisibility(View.GONE);
                downloadBtn.setOnClickListener(downloadClickListener);
            }

            // The icon URL is the API host, then a fixed upload path, then the bean's icon name;
            // the 16:9 error drawable goes to the loader with it.
            ImageLoaderUtil.displayImage(APIHelper.hostUrl + "/upload/mob_game/" + item.getIcon(), icon, R.drawable.image_error_16_9);

        }
        return convertView;
    }
}
