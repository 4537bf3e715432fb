/*
 * Overlay controls for a windowed player. A tap on `infoLayout` shows or hides the control bar
 * `infoView`, which then hides itself again 5 seconds later. Two taps within 300 ms send a
 * fullscreen request instead. Button taps are forwarded to `UIInfoListener.onWidgetEvent` and
 * restart the auto-hide timer. All show and hide timing goes through one `Handler`, and each new
 * request cancels the pending ones. A "more" menu holds a gift checkbox whose state is the inverse
 * of `Config.isStartupDone`. The widget also formats the online count and lazily builds a share
 * window from a `RoomBean`.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMediaObject;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.dialog.ShareWindow;

/**
 * video player info view.
 * included control widgets to show status
 * and be able to switch fullscreen/portrait/home
 * <p/>
 * with share/more.
 */
public class WindowPlayerInfoWidget extends RelativeLayout implements View.OnClickListener {

    private UIPlayerInfoWidget.UIInfoListener listener;
    /**
     * While true, checkbox change callbacks skip writing to `Config`, so setting the box from code
     * doesn't toast or persist.
     */
    private boolean ignoreCheck = true;
    private RelativeLayout infoLayout;
    private RelativeLayout infoView;
    private ImageView backButton;
    private TextView shareButton;
    public ImageView moreButton;
    private ImageView fullButton;
    private CheckBox disableGiftCheck;  //礼物 打开或者关闭
    private LinearLayout moreLayout;     //更多菜单的布局
    private TextView onlineText;
    private ShareWindow shareWindow;

    private static final int EVENT_HIDE_ALL = 1;
    private static final int EVENT_SHOW_ALL = 2;
    /**
     * Auto-hide delay for `infoView` in milliseconds.
     */
    public static final long HIDE_DELAY = 5000;
    private Context context;
    /**
     * Minus one means no tap has been recorded yet, so the first tap always counts as a single
     * tap.
     */
    private long lastClickTime = -1;
    public ImageView markImage;

    public WindowPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WindowPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_window_player_info_wedget, this);

        infoLayout = (RelativeLayout) findViewById(R.id.window_info_layout);
        infoView = (RelativeLayout) findViewById(R.id.window_info_view);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shareButton = (TextView) findViewById(R.id.btn_share);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        markImage=(ImageView)findViewById(R.id.iv_mark_pinbi);
        fullButton = (ImageView) findViewById(R.id.btn_full);
        disableGiftCheck = (CheckBox) findViewById(R.id.btn_disable_gift);
        onlineText = (TextView) findViewById(R.id.txt_online);
        pauseButton = (ImageView) findViewById(R.id.pause_btn);

        moreLayout = (LinearLayout) findViewById(R.id.player_more_layout);
        moreLayout.setVisibility(View.GONE);

        infoLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        fullButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // `ignoreCheck` is raised around the programmatic `setChecked`; without it, the change
        // listener would fire and persist the value. The listener is attached only afterwards.
        ignoreCheck = true;
        disableGiftCheck.setChecked(!Config.getInstance(context).isStartupDone());
        ignoreCheck = false;
        updateGiftCheckText(!Config.getInstance(context).isStartupDone());
        disableGiftCheck.setOnCheckedChangeListener(new CheckedChangeListener());
    }

    public void setListener(UIPlayerInfoWidget.UIInfoListener listener) {
        this.listener = listener;
    }

    public void setOnline(String online) {
        // A leading space is added before the count.
        onlineText.setText(" " + online);
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    boolean isShow;

    public void postVisibilityEvent(long delay, boolean visible) {
        // While `isShow` is true, no show or hide event is scheduled, and pending ones are left as
        // they are.
        if(isShow){
            return;
        }else {
            if (visible) {
                // Clearing both message kinds first means only the latest request runs. `visible
                // == true` schedules a toggle, and `false` schedules a forced show with auto-hide.
                handler.removeMessages(EVENT_HIDE_ALL);
                handler.removeMessages(EVENT_SHOW_ALL);
                handler.sendEmptyMessageDelayed(EVENT_HIDE_ALL, delay);
            } else {
                handler.removeMessages(EVENT_HIDE_ALL);
                handler.removeMessages(EVENT_SHOW_ALL);
                handler.sendEmptyMessageDelayed(EVENT_SHOW_ALL, delay);
            }
        }

    }

    private ImageView pauseButton;

    /**
     * set play state
     *
     * @param isPlay
     */
    public void setPlayPauseIcon(boolean isPlay) {
        if (isPlay) {
            // true selects the play drawable and false the pause drawable, exactly as given.
            pauseButton.setImageResource(R.drawable.video_player_play_small);
        } else {
            pauseButton.setImageResource(R.drawable.video_player_pause_small);
        }
    }

    /**
     * With `postEvent` true, a visible bar and the more menu are hidden, while a hidden bar is
     * shown and a new toggle is scheduled 5 s later, which hides it. With `postEvent` false, the
     * bar is always shown and the 5 s auto-hide is scheduled.
     */
    private void toggleInfoVisible(boolean postEvent) {
        if (postEvent) {
            if (infoView.getVisibility() == VISIBLE) {
                infoView.setVisibility(GONE);
                moreLayout.setVisibility(GONE);
            } else {
                infoView.setVisibility(VISIBLE);
                postVisibilityEvent(HIDE_DELAY, true);
            }
        } else {
            infoView.setVisibility(VISIBLE);
            postVisibilityEvent(HIDE_DELAY, true);
        }
    }

    /**
     * Created on the constructing thread's looper, so messages run on that thread, where the views
     * are touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_HIDE_ALL:
                    LogUtil.debug("cici: ", "TYPE_EVENT_HIDE_ALL");
                    toggleInfoVisible(true);
                    break;
                case EVENT_SHOW_ALL:
                    LogUtil.debug("cici: ", "TYPE_EVENT_SHOW_ALL");
                    toggleInfoVisible(false);
                    break;
            }
        }
    };

    public void updateOnline(RoomBean room) {
        if (room != null && !TextUtils.isEmpty(room.getOnline())) {
            // `Integer.valueOf` throws for non-integer counts. Example: "25300" gives 25300 /
            // 10000.0 = 2.53, which is formatted as "2.5" followed by 万人. Counts of 10000 or less
            // are shown as the raw count followed by 人.
            if (Integer.valueOf(room.getOnline()) > 10000) {
                setOnline(String.format("%2.1f", Double.valueOf(Integer.valueOf(room.getOnline())
                        / 10000.0)) + "万人");
            } else {
                setOnline(room.getOnline() + "人");
            }
        }
    }

    private String buildShareText(RoomBean room) {
        if (room == null) {
            return null;
        }
        String url = buildShareUrl(room);
        // The share text starts with the room URL, followed by the room name and the anchor's
        // nick.
        return new StringBuilder(url).append("   我正在  ").append(room.getName()).append("  的房间观看直播  " +
                "/" + " 主播").append(room.getNick()).append(", 欢迎大家前来围观 / 来自#星河#游戏直播!").toString();
    }

    private String buildShareUrl(RoomBean room) {
        String url = APIHelper.tvHostUrl + room.getRoomUrl();
        UserInfoManger userInfo = UserInfoManger.getInstance();
        if (userInfo.hasNickname()) {
            // Logged-in users with a nickname get their `uid` appended as the `fromuid` query
            // parameter.
            url += "?fromuid=" + userInfo.getConfigString("uid");
        }
        return url;
    }

    private UMediaObject buildShareMedia(RoomBean room) {
        if (room == null) {
            return null;
        }
        String url = buildShareUrl(room);
        UMVideo umVideo = new UMVideo(url);
        // Removes `&size=small` from the cover URL for the thumbnail; a null cover would throw
        // here.
        umVideo.setThumb(room.getCover().replace("&size=small", ""));
        umVideo.setTitle(room.getName());
        return umVideo;
    }

    public void showShare(RoomBean room, Activity mContext, ViewGroup container) {
        // The window is built once, so its text, media, activity and container come from the first
        // call. Later calls with another room reuse that first content.
        if (shareWindow == null) {
            shareWindow = new ShareWindow(mContext, container);
            shareWindow.setShareText(buildShareText(room));
            shareWindow.setShareMedia(buildShareMedia(room));
        }
        shareWindow.show();
    }

    public void hideShare() {
        if (shareWindow != null && shareWindow.isShowing()) {
            shareWindow.hide();
        }
    }

    public boolean isShareShowing() {
        return shareWindow != null && shareWindow.isShowing();
    }

    /**
     * Activity results are routed here for the share window; nothing happens if no share window
     * was ever opened.
     */
    public void onShareResult(int requestCode, int resultCode, Intent data) {
        if (shareWindow != null) {
            shareWindow.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void toggleMoreLayout() {
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            // Opening the menu re-reads `Config`, because the stored gift setting may have changed
            // since the last sync. The guard flag keeps this `setChecked` from persisting or
            // toasting.
            ignoreCheck = true;
            disableGiftCheck.setChecked(!Config.getInstance(context).isStartupDone());
            ignoreCheck = false;
            updateGiftCheckText(!Config.getInstance(context).isStartupDone());
        }
    }

    private void updateGiftCheckText(boolean isDisable) {
        if (isDisable) {
            // The first label is used for the disable state and the second otherwise.
            disableGiftCheck.setText("屏蔽礼物");
        } else {
            disableGiftCheck.setText("展示礼物");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_info_layout:
                DeviceUtils.hideSoftKeyboard(context);
                // Example: a tap at t=1000 ms is recorded. A tap at 1200 (200 ms later) takes the
                // fullscreen branch without updating `lastClickTime`, so a tap at 1400 is measured
                // against 1000 and counts as a single tap again.
                if (lastClickTime == -1 || (System.currentTimeMillis() - lastClickTime) >= 300) {
                    lastClickTime = System.currentTimeMillis();
                    // A single tap toggles the bar immediately and reports `window_info_layout` to
                    // the listener.
                    postVisibilityEvent(0, true);
                    if (listener != null) {
                        listener.onWidgetEvent(v.getId(), null, v.getId(), 0);
                    }
                } else {
                    if (listener != null) {
                        // A double tap is reported as `btn_full` with last argument 2, and the bar
                        // is forced visible with auto-hide.
                        listener.onWidgetEvent(R.id.btn_full, null, R.id.btn_full, 2);
                    }
                    postVisibilityEvent(0, false);
                }
                break;
            case R.id.btn_back:
            case R.id.btn_share:
            case R.id.btn_full:
            case R.id.pause_btn:
                DeviceUtils.hideSoftKeyboard(context);
                if (listener != null) {
                    listener.onWidgetEvent(v.getId(), null, v.getId(), 0);
                }
                // After any button action, the bar is shown and its 5-second auto-hide restarts.
                postVisibilityEvent(0, false);
                break;
            case R.id.btn_more:
                toggleMoreLayout();
                break;
        }
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            switch (button.getId()) {
                case R.id.btn_disable_gift:
                    if (!ignoreCheck) {
                        // The stored flag is the inverse of the box: checked writes false, and
                        // unchecked writes true.
                        Config.getInstance(context).setStartupDone(!isChecked);
                        updateGiftCheckText(isChecked);
                        if (!isChecked) {
                            // Unchecking shows the first toast, and checking shows the second.
                            new ToastUtils(context).showToast2("礼物已屏蔽");
                        } else {
                            new ToastUtils(context).showToast2("礼物显示已开启");
                        }
                    }
                    break;
            }
        }
    }
}
