/*
 * A tabbed room panel that keeps a radio-button tab row, a sliding indicator image and a ViewPager
 * of three fragments (chat, room info, rank) in step. Picking a tab hides the soft keyboard, tells
 * the page listener, turns the pager and records a usage event. Swiping the pager moves the
 * indicator and checks the matching tab, which runs the same tab handler. The hosting context must
 * be a FragmentActivity, because the pager adapter uses its support fragment manager.
 */
package tv.douyu.view.view;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.fragment.ChatFragment;
import tv.douyu.view.fragment.RankFragment;
import tv.douyu.view.fragment.RoomInfoFragment;

public class RoomInfoWidget extends FrameLayout {

    public ViewPager viewPager;
    public RoomInfoFragment infoFragment;
    public ChatFragment chatFragment;

    RadioGroup tabGroup;
    ImageView indicator;
    /**
     * One third of the screen width, the width given to the indicator.
     */
    int indicatorWidth;
    OnPageSelected onPageSelectedListener;
    private final int tabCount=3;
    Context context;
    /**
     * Time of the latest recorded tab event, in milliseconds since the epoch.
     */
    private long lastPointTime;
    public RoomInfoWidget(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public RoomInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init() {
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.view_room_widgt,null);
        indicator= (ImageView) rootView.findViewById(R.id.image_indicator);
        tabGroup= (RadioGroup) rootView.findViewById(R.id.tabs_rg);
        viewPager= (ViewPager) rootView.findViewById(R.id.main_vp);
        initIndicator();
        initTabs();
        // Must run before the anchor listener is set, because it creates chatFragment.
        initFragments();
        addView(rootView);
        chatFragment.setAnchorClickListener(new ChatFragment.AnchorOnClickListener() {
            @Override
            public void onAnchorClick() {
                // An anchor click in the chat page moves to page 1, the room info page.
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 重绘
     * 绘制送礼提醒开启时的动画
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children draw, so the remind toggle is switched on and refreshed on every
        // redraw of this widget while remindOn holds.
        if(infoFragment.remindOn){
            infoFragment.remindTButton.toggleOn();
            infoFragment.remindTButton.refresh();
        }
    }

    private void initIndicator() {
        // A 1080px screen gives 360px, matching three equal-weight tabs when the tab row spans the
        // screen.
        indicatorWidth= DisPlayUtil.getScreenWidth(getContext())/3;
        ViewGroup.LayoutParams params=indicator.getLayoutParams();
        params.width=indicatorWidth;
        indicator.setLayoutParams(params);
    }

    private void initTabs() {
        String[] tabNames=getResources().getStringArray(R.array.room_info);
        for (int i=0;i<tabNames.length;++i) {
            RadioButton button= (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.btn_room_tab,null);
            // The id equals the index, so onCheckedChanged and getCheckId give a page index
            // directly; this relies on the tab name array listing pages in fragment order.
            button.setId(i);
            button.setText(tabNames[i]);
            RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight=1;
            tabGroup.addView(button,params);

        }
        // Checked before the listener is attached, so the first selection neither turns the pager
        // nor records an event.
        tabGroup.check(0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                DeviceUtils.hideSoftKeyboard(context);
                if (onPageSelectedListener!=null) {
                    onPageSelectedListener.onPageSelected(i);
                }
                // When a swipe caused the check, this names the page already shown, so the two
                // listeners do not loop.
                viewPager.setCurrentItem(i);
                 /* 打点上报 */
                setPointBottom(i);
            }
        });
    }

    public int getCheckId(){
        return tabGroup.getCheckedRadioButtonId();
    }

    private void initFragments() {
        infoFragment=new RoomInfoFragment();
        chatFragment=new ChatFragment();
        List<Fragment> fragments= new ArrayList<Fragment>();
        fragments.add(chatFragment);
        fragments.add(infoFragment);
        fragments.add(new RankFragment());
        // A limit of 3 covers the at most two neighbours any of the three pages has, so all pages
        // stay built while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainViewPagerAdapter(((FragmentActivity)getContext()).getSupportFragmentManager(),fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                // Offset pixels span the pager width, so dividing by 3 maps them onto one
                // indicator width when the pager is as wide as the screen: page 1 half swiped on a
                // 1080px screen gives 540/3 + 360 = 540.
                params.leftMargin = positionOffsetPixels/3+indicatorWidth*position ;
                indicator.requestLayout();
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    public void setOnPageSelected(OnPageSelected listener) {
        onPageSelectedListener=listener;
    }

    public static interface OnPageSelected{
        public void onPageSelected(int position);
    }

    /* 打点上报 */
    final void setPointBottom(int position) {
        this.lastPointTime = System.currentTimeMillis();
        // Each of the three pages has its own event label; other positions record nothing.
        switch (position) {
            case 0:
                DotManager.recordRoomDot(lastPointTime + "", PlayerActivity.pageStartTime + "", "v_l_tab_chat", "ac_player","0","0");
                break;
            case 1:
                DotManager.recordRoomDot(lastPointTime + "", PlayerActivity.pageStartTime + "", "v_l_tab_roominfo", "ac_player","0","0");
                break;
            case 2:
                DotManager.recordRoomDot(lastPointTime + "", PlayerActivity.pageStartTime + "", "v_l_rank", "ac_player","0","0");
                break;
            default:
                break;
        }
    }
}
