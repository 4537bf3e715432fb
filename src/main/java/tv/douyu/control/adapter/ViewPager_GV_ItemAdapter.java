/*
 * Serves one page of a paged gift grid: each adapter holds the full gift list, and pageIndex with
 * pageSize pick the slice this page shows. A cell shows the gift name, a price whose unit depends
 * on the gift type, and the gift image. Tapping the image tints it gray, clears the tint about 50
 * ms later, and reports the gift's index in the full list, with its drawable and view, to the
 * click listener. The paging fields that getCount and getItem rely on are set by the second
 * constructor.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.view.GridViewGallery;

/**
 * 礼物分页GridView的适配器，显示礼物名、礼物价格和礼物图片。
 */
public class ViewPager_GV_ItemAdapter extends BaseAdapter
{

    /**
     * A shared field overwritten on every getView; the current row's holder is passed on as a
     * parameter so each click listener keeps its own row's views.
     */
    ViewHolder    holder;
    private List<GiftBean> gifts;
    private Context context;

    /**
     * Both are set only by the second constructor; together they turn a cell position into an
     * index in the full list.
     */
    int pageSize;
    int pageIndex;

    /**
     * 礼物列表总数
     */
    private int totalCount;

    GridViewGallery.onGiftImageClickListener giftClickListener;

    public ViewPager_GV_ItemAdapter(Context context, List<?> list)
    {
        super();
        this.context = context;
        this.gifts = (List<GiftBean>) list;
    }

    public ViewPager_GV_ItemAdapter(Context context, List<?> list, int pageIndex, int pageItemCount, GridViewGallery.onGiftImageClickListener gListener)
    {
        super();
        Log.i("TestSword", "init adapter the list size is [" + list.size() + "] and pageItemCount is [" + pageItemCount + "]");
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageItemCount;
        // Copies the given elements into a new list, so later changes to the caller's list do not
        // reach this adapter; each element must be a GiftBean or the cast fails.
        this.gifts = new ArrayList<GiftBean>();
        totalCount = list.size();

        for (int i = 0; i < list.size(); i++)
        {
            gifts.add((GiftBean) list.get(i));
        }
        giftClickListener = gListener;
    }

    @Override
    public int getCount()
    {
        // With 10 gifts and pageSize 8, currentMaxPage is 1: page 0 has 8 cells and page 1 has 10
        // - 8 = 2. With 16 gifts currentMaxPage is 2, so page 1 returns pageSize, 8.
        int currentMaxPage = totalCount / pageSize;
        Log.i("TestSword", "Enter [getCount] and size is " + currentMaxPage + "and index is " + pageIndex);
        return pageIndex == currentMaxPage ? totalCount - (pageSize * pageIndex) : pageSize;
    }

    @Override
    public Object getItem(int position)
    {
        Log.i("TestSword", "Enter into [getItem]");
        // On page 1 with a page size of 8, position 0 maps to gift 8.
        return gifts.get(this.pageSize * this.pageIndex + position);
    }

    @Override
    public long getItemId(int position)
    {
        Log.i("TestSword", "Enter into [getItemId]");
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        Log.i("TestSword", "Enter into [getView]");

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_gridview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gv_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
            holder.priceText = (TextView) convertView.findViewById(R.id.pc);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_indicator);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    // 数据装配
    private void bindView(final ViewHolder holder, final int position)
    {
        // Set to the default first, so a recycled cell drops the previous gift's image before the
        // loader is asked for the new one.
        holder.icon.setImageResource(R.drawable.gift_default);
        holder.nameText.setText(gifts.get(this.pageSize * this.pageIndex + position).getName());

        // Types other than "1" and "2" leave the price text as the recycled cell last had it.
        if ("1".equals(gifts.get(this.pageSize * this.pageIndex + position).getType()))
        {// 鱼丸
            holder.priceText.setText(gifts.get(this.pageSize * this.pageIndex + position).getPC()
                    + "\u9c7c\u4e38");
        }
        else if ("2".equals(gifts.get(this.pageSize * this.pageIndex + position).getType()))
        { // 鱼翅

            // getPC must parse as a number; the value is divided by 100, so "250" shows as 2.5 and
            // "300" as 3 through formatPrice.
            String strC = formatPrice(Float.valueOf(gifts.get(this.pageSize * this.pageIndex + position).getPC()) / 100f);
            holder.priceText.setText(strC + "\u9c7c\u7fc5");

        }

        ImageLoaderUtil.displayImage(gifts.get(this.pageSize * this.pageIndex + position).getMimg(),
                holder.icon);

        holder.icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Darkens the shown drawable in place as tap feedback.
                holder.icon.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                if (giftClickListener != null)
                {
                    Log.i("TestSword", "Enter Into ImageClick inner");
                    final Object[] args = new Object[2];
                    args[0] = holder.icon.getDrawable();
                    args[1] = holder.icon;

                    // A Handler made here uses the looper of the thread running onClick, so the
                    // delayed clear runs on that same thread about 50 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ((Drawable) args[0]).clearColorFilter();
                        }
                    }, 50);
                    // The listener gets the gift's index in the full list, the position plus
                    // pageIndex times pageSize, not the cell position.
                    giftClickListener.onGiftImageClick(position
                            + ViewPager_GV_ItemAdapter.this.pageIndex * ViewPager_GV_ItemAdapter.this.pageSize,
                            args);
                }
            }
        });

    }

    public String formatPrice(float price)
    {
        // Math.round gives the nearest int; a zero difference means the value is whole and prints
        // without a fraction, so 3.0 becomes "3" while 2.5 stays "2.5".
        if (Math.round(price) - price == 0)
        {
            return String.valueOf((long) price);
        }
        return String.valueOf(price);
    }

    /**
     * Static, so it holds no reference to an adapter; one instance is kept in the tag of each
     * inflated cell.
     */
    public static class ViewHolder
    {
        ImageView   icon;
        TextView    nameText;
        TextView    priceText;
        ProgressBar progressBar;
    }

}
