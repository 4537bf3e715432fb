/*
 * Runs the app's main screen: a row of four tabs built in code and a pager of four fragments, each
 * kept in step with the other. onCreate sets the layout, then builds the tabs, then the fragments.
 * onPostCreate starts the version check and asks for a promotion ad whose result shows a banner;
 * tapping that banner or the active banner opens a page and removes the banner. The activity also
 * answers MoreFragment's new-game count with a red dot, shows a cover guide when the pager rests
 * on the fourth page, and records tab clicks through DotManager. Closing the app takes two back
 * presses within two seconds.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.ActiveBean;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.PromotionBean;
import tv.douyu.view.fragment.GameFragment;
import tv.douyu.view.fragment.LiveFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.fragment.RecoFragment;
import tv.douyu.view.view.CustomerViewPage;
import tv.douyu.view.view.RedDotView;
import tv.douyu.view.view.coverview.IShowcaseListenerMore;
import tv.douyu.view.view.coverview.MoreCoverView;

public class MainActivity extends SoraActivity implements MoreFragment.OnRedDotListener {

    CheckAppVersion appVersionChecker;

    /**
     * A value of -1 means no back press has been seen yet, so onBackPressed treats the next press
     * as the first.
     */
    private long lastBackTime = -1;

    private long tabClickTime;
    /**
     * Set once in onPostCreate and sent as a decimal string with every tab event, next to the
     * click time.
     */
    private long startTime;

    private LiveFragment liveFragment;
    MoreFragment moreFragment;

    private Toolbar toolbar;
    @InjectView(R.id.tabs_rg)
    RadioGroup tabs_rg;

    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;
    @InjectView(R.id.active_layout)
    RelativeLayout active_layout;
    @InjectView(R.id.title_txt)
    TextView title_txt;

    @InjectView(R.id.promotion_layout)
    RelativeLayout promotion_layout;
    @InjectView(R.id.promotion_title_txt)
    TextView promotion_title_txt;

    @InjectView(R.id.main_vp)
    CustomerViewPage mainVP;
    /**
     * Written in onPageSelected and read in onPageScrollStateChanged to decide whether to post the
     * guide message.
     */
    int currentTab;

    TextView redDotText;
    private RedDotView redDotView;
    ActiveBean activeBean;
    PromotionBean promotionBean;
    private Config config;
    private ToastUtils toastUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // initTabs runs before initFragments, and both use tabs_rg and mainVP, so those views must
        // be bound by this point.
        initTabs();

        initFragments();


    }

    // Shows the cover guide once the pager has settled on the "more" tab
    Handler handler = new Handler() {

        // dispatchMessage is overridden rather than handleMessage, so a message with any what
        // value shows the guide; only what 1 is ever sent here.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            initStatusBar();
        }

    };


    /**
     * The cover is aimed at moreFragment.temp_view_iv. That view is made visible while the cover
     * shows and gone once the cover is dismissed. Any exception while building or showing the
     * cover is caught, which leaves the screen without the guide.
     */
    final void initStatusBar() {

        try {
            MoreCoverView.Builder builder = new MoreCoverView.Builder(getActivity2())
                    .setTarget(moreFragment.temp_view_iv)
                    .setDismissOnTouch(true)
                    .setMaskColour(getResources().getColor(R.color.play_status_color))
                    .singleUse("MoreFragment_YuCi");
            builder.setListener(new IShowcaseListenerMore() {
                @Override
                public void onShowcaseDisplayed(MoreCoverView moreCoverView) {
                    moreFragment.temp_view_iv.setVisibility(View.VISIBLE);


                }

                @Override
                public void onShowcaseDismissed(MoreCoverView moreCoverView) {
                    moreFragment.temp_view_iv.setVisibility(View.GONE);

                }
            }).show();
        } catch (Exception e) {
        }
    }


    /**
     * The download service is bound here and unbound in onDestroy, so the two calls stay paired.
     */
    private void initAppVersionCheck() {
        appVersionChecker = new CheckAppVersion(this);
        appVersionChecker.bindDownloadService();
        appVersionChecker.checkVersion(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onBackPressed uses toastUtils, and it only exists from this point on.
        toastUtils = new ToastUtils(this);
        initAppVersionCheck();

        APIHelper apiHelper = APIHelper.getInstance();
        apiHelper.getPromotionAd(this, createPromotionCallback());
        // Tab events sent from reportTabEvent carry this value as their start time.
        startTime = System.currentTimeMillis();
    }

    private DefaultListCallback createPromotionCallback() {
        return new DefaultListCallback<PromotionBean>() {
            @Override
            public void onSuccess(List<PromotionBean> promotionBeans) {
                // A null or empty list leaves the banner hidden. Only the first entry is shown,
                // even when the list holds several.
                if (promotionBeans == null || promotionBeans.isEmpty()) {
                    return;
                }
                promotionBean = promotionBeans.get(0);
                promotion_title_txt.setText(promotionBean.title);
                promotion_layout.setVisibility(View.VISIBLE);
            }
        };
    }

    private DefaultListCallback createActiveCallback() {
        return new DefaultListCallback<ActiveBean>() {
            @Override
            public void onSuccess(List<ActiveBean> activeBeans) {
                if (activeBeans == null || activeBeans.isEmpty()) {
                    return;
                }
                activeBean = activeBeans.get(0);
                title_txt.setText(activeBean.title);
                active_layout.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    protected void initActionBar() {
    }

    public void receiveAward(View v) {
        // With no active bean or an empty url, a toast is shown instead of the share page. Either
        // way, the banner is removed afterwards.
        if (activeBean == null || TextUtils.isEmpty(activeBean.url)) {
            new ToastUtils(MainActivity.this).showToastResId(R.string.activity_main_get_share_url_error);
        } else {
            Intent intent = new Intent(MainActivity.this, ShareActivityActivity.class);
            AdvertiseBean advertise = new AdvertiseBean();
            advertise.name = activeBean.title;
            advertise.link = activeBean.url;
            intent.putExtra("advertise", advertise);
            startActivity(intent);
        }
        closeActiveLayout();

    }

    public void download(View v) {

        if (promotionBean == null || TextUtils.isEmpty(promotionBean.id)) {
            new ToastUtils(MainActivity.this).showToastResId(R.string.activity_main_get_promotion_id_error);
        } else {
            Intent intent = new Intent(MainActivity.this, PromotionWebActivity.class);
            // The web page loads a stat url built from the promotion id, not a link taken from the
            // bean.
            String url = APIHelper.getInstance().getStatPvUrl(promotionBean.id);
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.activity_main_promotion_title));
            startActivity(intent);
        }

        // The banner is removed whether or not the page could be opened.
        closePromotionLayout();

    }

    public void emptyHook() {

    }

    private void closeActiveLayout() {
        // removeView takes the banner out of main_layout, so a later success callback that sets
        // its visibility cannot bring it back.
        main_layout.removeView(active_layout);
    }

    private void closePromotionLayout() {
        main_layout.removeView(promotion_layout);
    }

    /**
     * A public method with a single View parameter has the signature Android needs for an
     * android:onClick handler in a layout.
     */
    public void closePromotionLayout(View v) {
        closePromotionLayout();
    }

    public void closeActiveLayout(View v) {
        closeActiveLayout();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // appVersionChecker is set in onPostCreate. This undoes the bind made there.
        appVersionChecker.unbindDownloadService();

        // Stops DotManager's shared timer when the main screen is destroyed.
        DotManager.getTimer().cancel();
    }


    @Override
    public void onBackPressed() {
        // A second back press within two seconds closes the app
        if (lastBackTime != -1 && System.currentTimeMillis() - lastBackTime < 2000) {
            // Before closing, the suspended flag is cleared and saved. For example, presses at 0
            // ms and 1500 ms close the app because 1500 < 2000. A second press at 2500 ms instead
            // becomes a new first press and shows the toast again.
            config = Config.getInstance(SoraApplication.getInstance());
            config.setSuspended(false);
            config.saveSettings();
            SoraApplication.getInstance().closeApp(this);
        } else {
            lastBackTime = System.currentTimeMillis();
            toastUtils.showToast2(getString(R.string.activity_main_exit_application));
        }
    }

    private void initTabs() {
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.activity_main_title_home));
        tabList.add(getString(R.string.activity_main_title_game));
        tabList.add(getString(R.string.activity_main_title_live));
        tabList.add(getString(R.string.activity_main_title_user));
        int[] tabDraw = new int[4];
        tabDraw[0] = R.drawable.home_bg;
        tabDraw[1] = R.drawable.game_bg;
        tabDraw[2] = R.drawable.live_bg;
        tabDraw[3] = R.drawable.user_bg;
        for (int i = 0; i < tabList.size(); i++) {
            // The button is inflated without a parent, and its layout params are supplied in
            // addView below.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.main_btn_tab, null);
            // Each id equals the button's index, 0 to 3. This lets checkedId serve directly as the
            // pager position, as the getChildAt index in onPageSelected, and as the case number in
            // reportTabEvent.
            radioButton.setId(i);
            radioButton.setText(tabList.get(i));
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, tabDraw[i], 0, 0);
            // A width of 0 with weight 1 splits the row evenly among the four buttons.
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            rprms.weight = 1.0f;
            tabs_rg.addView(radioButton, rprms);
        }
        // Tab 0 is checked before the listener is attached, so startup neither moves the pager nor
        // records a tab event.
        tabs_rg.check(0);

        tabs_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping a tab moves the pager. onPageSelected then checks the same button again,
                // which is already checked, so no loop follows.
                mainVP.setCurrentItem(checkedId);
                reportTabEvent(checkedId);
            }
        });

    }


    @Override
    public void onNewGameCountChanged(String newGameCount) {
        if (redDotText != null) {
            redDotText.setVisibility(View.VISIBLE);
            redDotText.setText(newGameCount);
        }
        // Once the dot exists, a new count only logs. The count text is not drawn on the dot.
        if (redDotView != null) {
            LogUtil.debug("cici", "redDot!=null");
        } else {
            redDotView = new RedDotView(this);
            // The dot is a square of twice its radius, pinned to the bottom-right of main_layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) redDotView.getRadius() * 2, (int) redDotView.getRadius() * 2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            layoutParams.bottomMargin = (int) (40 * DisPlayUtil.getDensity(this));
            // With four equal tabs, the last tab's centre lies width/8 from the right edge. On a
            // 1080 px wide screen at density 3, the bottom margin is 120 px and the right margin
            // is 135 − 60 = 75 px.
            layoutParams.rightMargin = DisPlayUtil.getScreenWidth(this) / 8 - (int) (20 * DisPlayUtil.getDensity(this));
            redDotView.attachTo(main_layout, layoutParams);
        }
    }

    @Override
    public void onGameCenterOpened() {
        if (redDotText != null) {
            redDotText.setVisibility(View.INVISIBLE);
        }
        if (redDotView != null) {
            // Clearing the field makes the next count change build and attach a new dot.
            redDotView.detachFrom(main_layout);
            redDotView = null;
        }
    }

    private void initFragments() {
        List<Fragment> fragList = new ArrayList<>();
        liveFragment = LiveFragment.newInstance();
        fragList.add(RecoFragment.newInstance());
        fragList.add(GameFragment.newInstance());
        fragList.add(liveFragment);
        moreFragment = MoreFragment.newInstance();
        fragList.add(moreFragment);
        // With four pages, a limit of 3 keeps every page other than the current one alive.
        mainVP.setOffscreenPageLimit(3);
        mainVP.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), fragList));
        mainVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager comes to rest on the fourth page, the guide is posted after 50
                // ms. Any other scroll state cancels a pending post, so the guide shows only once
                // the pager stays idle.
                if (state == ViewPager.SCROLL_STATE_IDLE && currentTab == 3) {
                    handler.sendEmptyMessageDelayed(1, 50);
                } else {
                    handler.removeMessages(1);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.debug("ss", "cccccc" + position);
                currentTab = position;
                RadioButton radioButton = (RadioButton) tabs_rg.getChildAt(position);
                // For a swipe, checking the button fires the tab listener. A swipe therefore
                // records a tab event just as a tap does.
                radioButton.setChecked(true);
                if (position == 3) {
                    // Reaching the fourth page broadcasts MoreFragment.requestCountAction.
                    Intent intent = new Intent(MoreFragment.requestCountAction);
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void openSearch() {
        openActivity(SearchActivity.class);
    }

    private void openLiveHistory() {
        openActivity(LiveHistroyActivity.class);
    }

    private void openScanner() {
        openActivity(ScannerActivity.class);
    }

    private void openActivity(Class activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This onResume call is paired with UMengUtils.onPause in onPause.
        UMengUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPause(this);
    }

    /**
     * Each tab id maps to its own event name. Ids outside 0 to 3 record nothing, though
     * tabClickTime is still updated.
     */
    private void reportTabEvent(int checkedId) {
        tabClickTime = System.currentTimeMillis();
        switch (checkedId) {
            case 0:
                DotManager.recordRoomDot("" + tabClickTime, "" + startTime, "v_tab_reco", "ac_main", "0", "0");
                break;
            case 1:
                DotManager.recordRoomDot("" + tabClickTime, "" + startTime, "v_tab_game", "ac_main", "0", "0");
                break;
            case 2:
                DotManager.recordRoomDot("" + tabClickTime, "" + startTime, "v_tab_live", "ac_main", "0", "0");
                break;
            case 3:
                DotManager.recordRoomDot("" + tabClickTime, "" + startTime, "v_tab_my", "ac_main", "0", "0");
                break;

        }
    }

    /**
     * Only the history_layout id is handled. That click opens the live history page and then
     * records a v_history event.
     */
    private class MenuBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.history_layout:
                    openLiveHistory();
                    DotManager.recordRoomDot("" + tabClickTime, "" + startTime, "v_history", "ac_main", "0", "0");
                    break;
            }
        }
    }
}
