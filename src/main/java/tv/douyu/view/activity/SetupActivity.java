/*
 * Shows the app settings screen and keeps its controls in step with the shared Config. On create
 * it reads each stored value into a toggle or seek bar, then attaches listeners that write user
 * changes back into config and update the preview text, the suspend-time label or the cache size.
 * One CheckedChangeListener instance and one SeekBarChangeListener instance each serve two
 * controls and tell them apart by view id. Cache clearing runs on a worker thread and reports back
 * through handler7, which shows a toast and recomputes the size. config is saved on every pause,
 * and the version checker bound during setup is unbound in onDestroy.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.view.DYEnhanceSeekBar;
import tv.douyu.view.view.SettingToggleLayout;

/**
 * 设置
 */
public class SetupActivity extends BaseBackActivity {

    /**
     * The shared settings object. It is fetched in onCreate before initViews reads from it, and
     * every listener below reads or writes it.
     */
    Config config;
    @InjectView(R.id.suspend_switch)
    public ToggleButton suspendBtn;
    @InjectView(R.id.time)
    public TextView tvTime;
    @InjectView(R.id.suspendSeekbar)
    DYEnhanceSeekBar suspendSeekbar;
    @InjectView(R.id.danmu_text_seek)
    public SeekBar danmu_text_seek;
    @InjectView(R.id.danmu_tran_seek)
    public SeekBar danmu_tran_seek;
    @InjectView(R.id.hard_decode_layout)
    public SettingToggleLayout hard_decode_layout;
    @InjectView(R.id.network_layout)
    public SettingToggleLayout network_layout;
    @InjectView(R.id.preview_txt)
    public TextView preview_txt;
    @InjectView(R.id.version_txt)
    public TextView version_txt;
    @InjectView(R.id.cache_size_txt)
    public TextView cache_size_txt;
    /**
     * True while a version check started by updateVersion is pending. Either callback of
     * MyCheckVersionListener clears it, so repeated taps don't start overlapping checks.
     */
    private boolean updating;
    private CheckAppVersion versionChecker;

    /**
     * Called from initViews. The download service bound here is unbound in onDestroy.
     */
    private void checkAppVersion() {
        versionChecker = new CheckAppVersion(this);
        versionChecker.setCheckVersionListener(new MyCheckVersionListener());
        versionChecker.bindDownloadService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Fetched before initViews because initViews reads every stored value from config.
        config = Config.getInstance(this);
        initViews();
    }

    /**
     * Adds the sizes of the app's image directory and the image loader's disk cache, and shows the
     * total formatted as MB. It runs at setup and again from handler7 after a clear.
     */
    final void updateCacheSize() {
        long doushowCacheSize = FileUtil.getDirSize(FileUtil.getImageDir(this));
        long imageLoaderCacheSize = FileUtil.getDirSize(ImageLoader.getInstance()
                .getDiskCache().getDirectory());
        String cacheString = FileUtil.formatSizeMB(doushowCacheSize + imageLoaderCacheSize);
        cache_size_txt.setText(cacheString);
    }

    private void initViews() {
        updateCacheSize();
        // Checked states are restored before the listener is attached, so restoring them does not
        // write back into config.
        hard_decode_layout.setChecked(config.isHardDecoder());
        network_layout.setChecked(config.isNetWork());
        CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
        hard_decode_layout.setCheckedChangeListener(checkedChangeListener);
        network_layout.setCheckedChangeListener(checkedChangeListener);
        // 弹幕文字大小
        SeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener();

        danmu_text_seek.setThumb(createThumbDrawable(R.drawable.iamge_seekbar, 25, 25));
        // Maps danmaku text size 12..48 onto progress 0..100. Size 30 gives (30-12)*100/36 = 50,
        // and onProgressChanged inverts this, so 50*36/100+12 = 30. Integer division drops
        // fractions, so progress 1 still maps to 12.
        int textProgress = (config.getDanmakuSize() - 12) * 100 / 36;
        danmu_text_seek.setProgress(textProgress);
        danmu_text_seek.setOnSeekBarChangeListener(seekBarChangeListener);

        // 弹幕透明度
        danmu_tran_seek.setThumb(createThumbDrawable(R.drawable.iamge_seekbar, 25, 25));
        // Maps transparency 0.15..1.0 onto progress 0..100, so 0.575 gives 0.425*100/0.85 = 50.
        // Progress is set before the listener is attached, so nothing is written back here.
        int tranProgress = (int) ((config.getDanmakuTransparency() - 0.15f) * 100 / 0.85f);
        danmu_tran_seek.setProgress(tranProgress);
        danmu_tran_seek.setOnSeekBarChangeListener(seekBarChangeListener);

        preview_txt.setTextSize(config.getDanmakuSize());
        // Alpha scales transparency to 0..255, so 0.575 gives (int)146.6 = 146. The grey
        // 111,111,111 matches the colour the seek listener uses.
        preview_txt.setTextColor(Color.argb((int) (config.getDanmakuTransparency() * 255), 111, 111, 111));

        // The toggle takes its stored state before its listener is registered below, so this does
        // not call config.setSuspended.
        setTranslucentStatus(config.isSuspended());
        setSuspendVisible(config.isSuspended());
        setSuspendTimeText(config.getSuspendTime());

        String suspendItems[] = getResources().getStringArray(R.array.suspendtime);
        suspendSeekbar.setItems(suspendItems);
        int defaultProgress = getSuspendProgress();

        // Progress is set before the listener is attached, so the initial position does not call
        // setSuspendDuration.
        suspendSeekbar.setProgress(defaultProgress);
        suspendSeekbar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        suspendSeekbar.setOnEnhanceSeekBarChangeListener(new EnhanceSeekBarChangeListener());

        // Only stores the flag and shows or hides the time controls. The chosen duration is stored
        // separately by the seek bar listener.
        suspendBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                config.setSuspended(on);
                setSuspendVisible(on);
            }
        });
        version_txt.setText(DeviceUtils.getAppVersionName(this));

        // toast is created here, and handler7, switchWhenSignedIn and the version callbacks all
        // use it, so they rely on initViews having run.
        toast = new ToastUtils(this);
        checkAppVersion();
    }

    /**
     * Labels only the four supported durations in milliseconds, where 15 minutes is 15*1000*60 =
     * 900000. Any other value leaves the label unchanged.
     */
    public void setSuspendTimeText(long time) {
        if (time == 15 * 1000 * 60) {
            tvTime.setText("15分钟");
        } else if (time == 30 * 1000 * 60) {
            tvTime.setText("30分钟");
        } else if (time == 45 * 1000 * 60) {
            tvTime.setText("45分钟");
        } else if (time == 60 * 1000 * 60) {
            tvTime.setText("60分钟");
        }
    }

    /**
     * Moves the suspend toggle on or off to match the given state, without touching config.
     */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            suspendBtn.toggleOn();
        } else {
            suspendBtn.toggleOff();
        }
    }

    /**
     * Inverse of setSuspendDuration. 15, 30 and 45 minutes map to 0, 1 and 2, and every other
     * stored time, 60 minutes included, maps to 3.
     */
    private int getSuspendProgress() {
        int defaultProgress = 0;
        if (config.getSuspendTime() == 15 * 1000 * 60) {
            defaultProgress = 0;
        } else if (config.getSuspendTime() == 30 * 1000 * 60) {
            defaultProgress = 1;
        } else if (config.getSuspendTime() == 45 * 1000 * 60) {
            defaultProgress = 2;
        } else {
            defaultProgress = 3;
        }
        LogUtil.info("defaultProgress", "defaultProgress is " + defaultProgress);
        return defaultProgress;
    }

    public void setSuspendVisible(boolean on) {
        if (on) {
            tvTime.setVisibility(View.VISIBLE);
            suspendSeekbar.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
            suspendSeekbar.setVisibility(View.GONE);
        }
    }

    /**
     * 更新版本
     */
    public void updateVersion(View view) {
        // Ignores rapid repeat taps and any tap while a check is still pending;
        // MyCheckVersionListener resets updating.
        if (CommonUtils.isFastClick() || updating) {
            return;
        }
        versionChecker.checkVersion(true);
        updating = true;
    }

    /**
     * Decodes the drawable and scales it from dp to pixels by the screen density, so 25dp at
     * density 2.0 becomes 50 px. The drawable's target density is then set to the display's dpi.
     */
    private BitmapDrawable createThumbDrawable(int drawableId, int width, int height) {
        Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(thumbBitmap, (int) (width * getResources()
                .getDisplayMetrics().density), (int)
                (height * getResources()
                        .getDisplayMetrics().density), true);
        BitmapDrawable nomal = new BitmapDrawable(scaleBitmap);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        nomal.setTargetDensity(dm.densityDpi);
        return nomal;
    }

    /** The live-start reminders, which RoomInfoFragment's notice places under 设置-开播提醒. */
    public void gotoRemind(View view) {
        switchWhenSignedIn(RemindActivity.class);
    }

    public void gotoAbout(View view) {
        // Unlike the remind and feedback pages, the about page opens without a sign-in check.
        if (!CommonUtils.isFastClick()) {
            SwitchUtil.switchActivity(this.getActivity2(), AboutActivity.class);
        }
    }

    /**
     * Asks for confirmation first. Only the positive button calls clearCache(), and the negative
     * button does nothing.
     */
    public void clearCache(View view) {
        MyAlertDialog myDialog = new MyAlertDialog(this);
        myDialog.setMessage("确定清除缓存吗?");
        myDialog.showPositiveText("确定");
        myDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                clearCache();
            }

            @Override
            public void onNegative() {

            }
        });
        myDialog.show();
    }

    /**
     * Clears the image loader's disk cache, the app image directory and the watch history on a new
     * thread, away from the UI thread. It then sends clearCacheWhat so the toast and the size
     * refresh happen on handler7's thread.
     */
    final void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除图片加载缓存
                ImageLoader.getInstance().clearDiskCache();
                // 清除本地缓存
                File imageDir = FileUtil.getImageDir(getActivity2());
                FileUtil.deleteFile(imageDir.getPath());
                // 清除最近观看记录缓存
                HistoryManager.getInstance().clearHistory();
                handler7.sendEmptyMessage(clearCacheWhat);
            }
        }).start();
    }

    public void gotoFeedBack(View view) {
        switchWhenSignedIn(FeedBackActivity.class);
    }

    /**
     * Opens target only if the tap isn't a rapid repeat and the user has a nickname, which serves
     * as the sign-in check here. Otherwise it shows a prompt to sign in.
     */
    private void switchWhenSignedIn(Class<? extends Activity> target) {
        if (!CommonUtils.isFastClick()) {
            if (UserInfoManger.getInstance().hasNickname()) {
                SwitchUtil.switchActivity(this.getActivity2(), target);
            } else {
                toast.showToast2("请先登录");
            }
        }
    }

    /**
     * Serves both toggle rows and dispatches on view id; any other id is ignored.
     */
    private class CheckedChangeListener implements
            SettingToggleLayout.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(SettingToggleLayout view, boolean isChecked) {
            switch (view.getId()) {
                case R.id.hard_decode_layout:
                    config.setHardDecoder(isChecked);
                    break;
                case R.id.network_layout:
                    config.setNetWork(isChecked);
                    break;
                default:
                    break;
            }
        }
    }

    private class SeekBarChangeListener implements
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
            switch (seekBar.getId()) {
                case R.id.danmu_text_seek:
                    // Inverse of the mapping in initViews: progress 0 gives 12 and 100 gives 48.
                    // isFromUser is not checked, so changes made in code are stored too.
                    int textSize = progress * 36 / 100 + 12;
                    config.setDanmakuSize(textSize);
                    preview_txt.setTextSize(textSize);
                    break;
                case R.id.danmu_tran_seek:
                    // Progress 0 gives 0.15 and 100 gives 1.0, so the preview never becomes fully
                    // transparent. The preview's alpha is this value times 255.
                    float tranProgress = (progress * 0.85f / 100) + 0.15f;
                    config.setDanmakuTransparency(tranProgress);
                    preview_txt.setTextColor(Color.argb((int) (tranProgress * 255), 111, 111, 111));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

    }

    /**
     * Only the suspend-time seek bar is handled; the other callbacks do nothing.
     */
    private class EnhanceSeekBarChangeListener implements DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener {

        @Override
        public void onProgressChanged(DYEnhanceSeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.suspendSeekbar:

                    LogUtil.debug("tag", "progress:" + progress);
                    // Stores the duration first, then reads it back from config to refresh the
                    // label.
                    setSuspendDuration(progress);
                    setSuspendTimeText(config.getSuspendTime());
                    break;
            }
        }

        @Override
        public void onStopTrackingTouch(DYEnhanceSeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(DYEnhanceSeekBar seekBar) {

        }

        @Override
        public void onProgressSelected(DYEnhanceSeekBar seekBar, int progress) {

        }
    }

    /**
     * Both outcomes clear updating, so updateVersion accepts another tap.
     */
    private class MyCheckVersionListener implements CheckAppVersion.CheckVersionListener {

        @Override
        public void onCheckFinished() {
            updating = false;
            toast.showToast2("已经是最新版本");
        }

        @Override
        public void onDialogDismissed() {
            updating = false;
        }
    }

    /**
     * Message code that marks the cache-cleared notice sent by clearCache.
     */
    private final int clearCacheWhat = 0x111;

    /**
     * A Handler made without a Looper argument uses the Looper of the thread that creates it, here
     * the activity's UI thread. So the toast and updateCacheSize run there even though the message
     * comes from the worker thread.
     */
    Handler handler7 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == clearCacheWhat) {
                toast.showToast2("清除缓存成功");
                updateCacheSize();
            }
        }
    };
    ToastUtils toast;

    /**
     * Last chosen duration in milliseconds, starting at 15 minutes. Only setSuspendDuration
     * changes it.
     */
    private long suspendDuration = 15 * 1000 * 60;

    /**
     * Progress 0..3 selects 15, 30, 45 or 60 minutes, so 2 gives 45*1000*60 = 2700000 ms. Any
     * other progress keeps the previous duration, which is still written to config.
     */
    protected void setSuspendDuration(int defaultProgress) {
        switch (defaultProgress) {
            case 0:
                suspendDuration = 15 * 1000 * 60;
                break;
            case 1:
                suspendDuration = 30 * 1000 * 60;
                break;

            case 2:
                suspendDuration = 45 * 1000 * 60;
                break;

            case 3:
                suspendDuration = 60 * 1000 * 60;
                break;
        }
        config.setSuspendTime(suspendDuration);

    }

    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "系统设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "系统设置");
        // Saves on every pause; by then the listeners have already put each change into config.
        config.saveSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the download service bound in checkAppVersion.
        versionChecker.unbindDownloadService();
    }
}
