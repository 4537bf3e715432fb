/*
 * Shows the launch screen. If a first-run guide is due, it opens that instead. Otherwise it closes
 * every other activity, asks for a splash ad and the game-center switch, and about 3 s later
 * either goes straight to MainActivity or shows the ad. The ad path runs through shared fields:
 * the image callback fills adImg and sets adLoaded, the delayed runnable reads adLoaded, and
 * countDownTimer counts 3.5 s before goToMain. Skip, the end of the timer and a handled ad click
 * each cancel the timer and close this activity.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameCenterSwitchBean;

public class SplashActivity extends Activity {

    /**
     * Set together with launchTime in reportLaunch on every resume, so both hold the time of the
     * latest resume.
     */
    public long startTime;
    TextView skipBtn;
    CountDownTimer countDownTimer;
    //启动页广告View
    private RelativeLayout adLayout;
    ImageView adImg;
    /**
     * Becomes true only in the image loader's completion callback; the delayed check in initViews
     * reads it once, so an image that finishes after that check is never shown.
     */
    boolean adLoaded;
    /**
     * First entry of the ad list; stays null when the request fails or returns nothing, and then a
     * click on the ad image does nothing.
     */
    AdvertiseBean advertise;
    /**
     * Milliseconds: the countdown length once the ad shows, and minus 500 the wait before
     * deciding, so the ad path lasts about 3000 + 3500 = 6500 ms.
     */
    private final int duration = 3500;
    //记录起始时刻
    private long launchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A due first-run guide replaces this screen entirely: on this branch no views, timer or
        // requests are set up.
        if (SoraApplication.getInstance().gameTypeManager.shouldShowFirstLead()) {


            startActivity(new Intent(SplashActivity.this, FirstLeadActivity.class));
            SplashActivity.this.finish();

        } else {
            initViews();
            //不管什么情况，进了splashActivity就把之前的所有页面都finish掉
            DYActivityManager.getInstance().finishAllActivities();
            setupStatusBar();
            UMengUtils.initAnalytics();
        }
    }

    private void setupStatusBar() {
        // The translucent-status flag exists only from KitKat (API 19) on, so older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets just the translucent-status bit and AND with its complement clears it, so
            // all other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Shared exit for the skip button, the end of the timer and the no-ad case; cancelling the
     * timer stops a pending onFinish from opening MainActivity a second time.
     */
    final void goToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        cancelTimer();
        finish();
    }

    private void cancelTimer() {
        // Null when initViews never ran, as on the first-run guide branch, although onDestroy
        // still calls this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        ClickListener clickListener = new ClickListener();
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adImg = (ImageView) findViewById(R.id.ad_img);
        skipBtn = (TextView) findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(clickListener);
        adImg.setOnClickListener(clickListener);
        //倒计时
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long l) {
                skipBtn.setText(String.format("跳过(%ss)", l / 1000));
            }

            @Override
            public void onFinish() {
                skipBtn.setText(String.format("跳过(0s)"));
                goToMain();
            }
        };

        requestAd();
        // Market-channel builds skip the game-center request, so any stored showGameCenter value
        // stays as it was.
        if (!ManifestUtil.isMarketChannel()) {
            requestGameCenterSwitch();
        }

        // Fires 3000 ms after setup; this is the only place where the ad layout is shown and the
        // countdown is started.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                //3秒已到，判断广告图片是否已经加载出来
                if (adLoaded) {
                    showAdLayout();
                    countDownTimer.start();
                } else {
                    goToMain();
                }
            }
        }, duration - 500);
    }

    private void requestAd() {
        LogUtil.verbose("tag222", "start:" + System.currentTimeMillis());
        APIHelper.getInstance().getAdvertise(this, "1", new DefaultListCallback<AdvertiseBean>() {
            @Override
            public void onSuccess(List<AdvertiseBean> list) {
                super.onSuccess(list);
                LogUtil.verbose("tag222", "AdInfo:" + System.currentTimeMillis());
                // A null or empty list leaves advertise null and adLoaded false, so the delayed
                // check goes straight to MainActivity.
                if (list != null && !list.isEmpty()) {
                    advertise = list.get(0);
                    loadAdImage(advertise);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private void loadAdImage(AdvertiseBean advertiseBean) {
        LogUtil.verbose("tag222", "AdImg start:" + System.currentTimeMillis());
        ImageLoaderUtil.loadImage(advertiseBean.url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                super.onLoadingStarted(s, view);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                super.onLoadingFailed(s, view, failReason);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                super.onLoadingComplete(s, view, bitmap);
                // The bitmap is set before the flag, so once adLoaded reads true the image is
                // already in adImg.
                adImg.setImageBitmap(bitmap);
                adLoaded = true;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                super.onLoadingCancelled(s, view);
            }
        });
    }

    final void showAdLayout() {
        adLayout.setVisibility(View.VISIBLE);
    }

    private void handleAdClick() {
        // A non-zero result from AdvertiseManager marks the ad as shown and closes this screen
        // without opening MainActivity; a result of zero leaves the countdown running.
        if (advertise != null) {
            int result = AdvertiseManager.getInstance((Context) this)
                    .handleAdvertise(advertise);
            LogUtil.verbose("tag", "handleAdLink:" + result);
            if (result != 0) {
                AdvertiseManager.getInstance((Context) this).setShown(true);
                cancelTimer();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(getBaseContext(), "loading");
        //启动图页面展示打点
        reportLaunch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(getBaseContext(), "loading");
    }

    /**
     * 打点 启动图页面展示的打点
     */
    private void reportLaunch() {
        // Both values come from two clock reads in a row, so they match or differ by about a
        // millisecond; each is passed to DotManager as a decimal string.
        startTime = System.currentTimeMillis();
        launchTime = System.currentTimeMillis();
        DotManager.recordRoomDot("" + launchTime, "" + startTime, "v_launcher", "ac_splash", "0", Util.getMetaData(this, "UMENG_CHANNEL"));
    }

    /**
     * 获取游戏中心是否显示
     */
    private void requestGameCenterSwitch() {
        APIHelper.getInstance().getGameCenterSwitch(this, new DefaultCallback<GameCenterSwitchBean>() {
            @Override
            public void onSuccess(GameCenterSwitchBean list) {
                super.onSuccess(list);
                LogUtil.debug("getShow", list != null ? list.getShow() + "" : "null");
                // Only a show value of exactly 1 turns the game center on; a null bean or any
                // other value stores false, and an error stores nothing.
                if (list != null && list.getShow() == 1) {
                    ShardPreUtils.getInstance().putBoolean("showGameCenter", true);
                } else {
                    ShardPreUtils.getInstance().putBoolean("showGameCenter", false);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Dispatches by view id because one listener serves both the ad image and the skip
            // button.
            switch (view.getId()) {
                case R.id.ad_img:
                    //广告
                    handleAdClick();
                    break;
                case R.id.skip_btn:
                    //跳过
                    goToMain();
                    break;
                default:
                    break;
            }
        }
    }
}
