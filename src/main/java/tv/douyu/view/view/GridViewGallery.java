/*
 * Shows a list of gifts as pages of grids in a ViewPager, with one dot per page when there are two
 * or more pages. setData stores the list and layout type. initDots then works out pageSize and
 * pageCount, setupPages builds one grid per page, and setSingleLineWrapContent trims this view's
 * height once after a layout. curDot is changed by page swipes and read by the grid click handler
 * to turn a grid position into an index in the whole list.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.control.adapter.ViewPager_GV_ItemAdapter;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.GiftBean;

/**
 * GridView GridViewAdapter
 * @see A simple gift_gallery
 * @see Support multi-page when gift counts more than gridview max_size
 */
public class GridViewGallery extends LinearLayout {

    /**
     * Pager that holds one grid view per page; its page changes drive the dot indicator.
     */
    private WrapContentViewPager viewPager;//gift viewPager
    private LinearLayout dotIndicator;//dot indicator layout
    /**
     * One entry per page, filled from the indicator's children only when there are two or more
     * pages; each dot is tagged with its page index.
     */
    private ImageView[] dots;
    private List<View> pageViews;//arraylist of gridviews
    /**
     * Number of grid pages, rounded up: 13 gifts at 6 per page give 2 full pages plus one for the
     * last gift, so 3.
     */
    int pageCount;
    ViewPager_GV_ItemAdapter itemAdapter;
    /**
     * Index of the page whose dot is selected; the grid click handler also uses it to offset
     * positions, so it must follow the shown page.
     */
    int curDot;
    onGiftItemClickListener giftItemClickListener;
    private onGiftImageClickListener giftImageClickListener;
    Context context;
    WindowManager windowManager;
    /**
     * Gifts per page: initDots sets it to 6 for layout type 1 and 8 for layout type 2; any other
     * type keeps the last value.
     */
    int pageSize = 6;
    List<GiftBean> gifts;
    /**
     * Layout type from setData: 1 gives three-column pages of 6, and 2 gives single-row pages of
     * 8.
     */
    int layoutType = 1;
    /**
     * Counts height adjustments made by the layout listener; nothing in this class resets it, so
     * at most one adjustment is made over the view's lifetime.
     */
    int layoutAdjustCount = 0;

    public GridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gifts = null;
        // initView reads the context field for the window and inflater services, so it must run
        // after the field is set.
        initView();
    }

    /**
     * inflate the gift pager and the dot indicator
     */
    private void initView() {
        Log.i("TestSword", "Enter into [initView]");
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added with addView, so the inflated root gets default
        // params from this layout.
        View rootView = inflater.inflate(R.layout.view_gift_widget, null);
        viewPager = (WrapContentViewPager) rootView.findViewById(R.id.gift_vp);
        dotIndicator = (LinearLayout) rootView.findViewById(R.id.dot_indicator);
        addView(rootView);
    }

    /**
     * count the pages by pageSize and add one dot per page
     */
    private void initDots() {
        Log.i("TestSword", "Enter into [initDots]");
        if (layoutType == 1) {
            pageSize = 6;
        } else if (layoutType == 2) {
            pageSize = 8;
        }
        // Ceiling division: a remainder adds one page for the leftover gifts. An empty list gives
        // 0 pages, and a null list throws, so setData needs a list.
        if (gifts.size() % pageSize != 0) {
            pageCount = (gifts.size() / pageSize) + 1;
        } else {
            pageCount = (gifts.size() / pageSize);
        }

        if (pageCount > 0) {
            dotIndicator.removeAllViews();
            // A single page needs no indicator, so it is hidden; with two or more pages, one dot
            // view with 5px side margins is added per page.
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView view = new ImageView(context);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    view.setBackgroundResource(R.drawable.face_dot_bg);
                    dotIndicator.addView(view, params);
                }
            }
        }
        curDot = 0;
        if (pageCount <= 1) {//no page or only one gridview, no scroll dots needed
            return;
        }
        // The dots array and page listener are set only for two or more pages; the first dot
        // starts selected to match page 0.
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = (ImageView) dotIndicator.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(i);
        }
        curDot = 0;
        dotIndicator.getChildAt(0).setSelected(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurDot(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * set cur dot selected
     * @param positon
     */
    final void setCurDot(int positon) {
        Log.i("TestSword", "Enter into [setCurDot]");
        // Ignores positions outside 0..pageCount-1 and the page already selected, so only a real
        // change clears and reselects the dots.
        if (positon < 0 || positon > pageCount - 1 || curDot == positon) {
            return;
        }
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }
        dotIndicator.getChildAt(positon).setSelected(true);
        curDot = positon;
    }

    /**
     * drawGridView by ViewPager,
     * @param position
     * @return page
     */
    private View createPageView(int position) {
        Log.i("TestSword", "Enter into [getViewPagerItem]");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page = inflater.inflate(R.layout.vp_gridview, null);
        GridView vpGridView = (GridView) page.findViewById(R.id.vp_gv);
        // Type 1 always uses three columns, so a page of 6 gifts fills two rows.
        if(layoutType == 1){
            vpGridView.setNumColumns(3);
        }
        else if(layoutType == 2){
            // Type 2 lays a page out as one row, and the column count follows the total gift
            // count: 5 gifts give 6 columns, 7 give 7, and 8 or more give 8.
            pageSize = 8;
            if(gifts.size() <= 6){
                vpGridView.setNumColumns(6);
            }
            else if(gifts.size() == 7){
                vpGridView.setNumColumns(7);
            }
            else{
                vpGridView.setNumColumns(8);
            }
        }
        // Each page gets the whole list with its page index and pageSize. The image click listener
        // is handed over here, so it must be set before setData to reach the pages.
        itemAdapter = new ViewPager_GV_ItemAdapter(context, gifts,
                position, pageSize,giftImageClickListener);
        vpGridView.setAdapter(itemAdapter);
        vpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (giftItemClickListener != null) {
                 // Maps the grid position to an index in the full list through the selected page:
                 // position 2 on page 1 with pageSize 6 gives 8.
                 giftItemClickListener.onGiftItemClick(view, position + curDot * pageSize);
                }
            }
        });
        // Returns the grid view itself rather than the inflated page root.
        return vpGridView;
    }

    /**
     * Adjusts the given view's height once, after its next layout, so a gallery with few gifts
     * does not keep the height of a full page.
     */
    private void setSingleLineWrapContent(final View view){
        ViewTreeObserver vto2 = view.getViewTreeObserver(); //注册观察改变高度的view
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // Removed at once so the adjustment runs on a single layout pass; the new layout
                // params cause another layout, which would otherwise call this again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int changeHeight = view.getHeight();
                LogUtil.info("SLV186", "change height is " + changeHeight);
                view.getWidth();

                int pxTagType = dipToPx(context, 16);
                int pxNoTagType =  dipToPx(context, 10);
                // One full page (at least pageSize gifts yet one page, so exactly pageSize) loses
                // 16dp, e.g. 6 gifts in type 1. Otherwise, outside type 2, half a page or less
                // halves the height and then takes off 10dp: 3 gifts at 400px height and density 2
                // give 200 - 20 = 180px.
                if(gifts.size() >= pageSize && pageCount == 1 && layoutAdjustCount < 1){
                    LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,changeHeight - pxTagType);
                    view.setLayoutParams(params2);
                    layoutAdjustCount++;
                }
                else if(gifts.size() <= (pageSize/2) && layoutAdjustCount < 1 && layoutType != 2){
                    LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,changeHeight/2 - pxNoTagType);
                    view.setLayoutParams(params2);
                    layoutAdjustCount++;
                }
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dipToPx(Context context, float dipValue)
    {
        // Scales by the display density: 16dp at density 2.0 gives 32px, truncated to int.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * set data to viewPager
     * @param gifts
     */
    public void setData(Context context, List<?> gifts,int currentType) {
        this.context = context;
        this.gifts = (List<GiftBean>) gifts;
        this.layoutType = currentType;
        // Order matters: initDots sets pageSize and pageCount, which setupPages reads to build the
        // pages, and the height adjustment waits for the next layout.
        initDots();
        setupPages();
        setSingleLineWrapContent(this);
    }

    private void setupPages() {
        Log.i("TestSword", "Enter into [setAdapter]");

        // A new page list and adapter replace the old ones on each call, so a repeated setData
        // rebuilds all pages.
        pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPageView(i));
        }
        ViewPager_Adapter adapter = new ViewPager_Adapter(pageViews);
        viewPager.setAdapter(adapter);
    }


    public void setOnGiftImageClickListener(onGiftImageClickListener listener) {
        this.giftImageClickListener = listener;
    }

    /**
     * This listener is read at click time, so it can be set before or after setData.
     */
    public void setOnGiftClickListener(onGiftItemClickListener listener) {
        this.giftItemClickListener = listener;
    }

    public interface onGiftImageClickListener {
        public void onGiftImageClick(int position, Object[] data);
    }

    public interface onGiftItemClickListener {
        public void onGiftItemClick(View view, int position);
    }

}
