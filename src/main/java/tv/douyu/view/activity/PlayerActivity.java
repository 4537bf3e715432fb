/*
 * Plays one live room's video stream with a scrolling danmaku (chat) layer, keeps a danmaku server
 * connection, and lets the viewer chat, send gifts and claim online yuwan rewards. onCreate reads
 * the room id from the intent, and each onResume re-requests room data through APIHelper, whose
 * callbacks start playback and the danmaku connection. onPause stops playback and closes the
 * danmaku session through stopAllTasks. Delayed work runs through message ids posted to one shared
 * Handler. A connectivity receiver reacts to network changes, and rotation switches between a
 * portrait layout with room info tabs and a landscape layout with the full control overlay. Widget
 * clicks and settings arrive as typed events in MyInfoListener.onWidgetEvent.
 */
package tv.douyu.view.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.mobilegametv.douyu.android.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.player.widget.DYVideoView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.GiftIconCallBack;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.task.OnlineYuwanTask;
import tv.douyu.misc.util.AudioMuteManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.SMSWindow;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.RcvGiveYuWanEvent;
import tv.douyu.view.eventbus.RcvGloableGiftEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget;
import tv.douyu.view.mediaplay.WindowPlayerInfoWidget;
import tv.douyu.view.view.CustomerToast;
import tv.douyu.view.view.GiftLiveView;
import tv.douyu.view.view.RoomInfoWidget;
import tv.douyu.view.view.coverview.PlayCoverView;
import tv.douyu.view.view.faceinput.FaceEditWidget;

/**
 * Room live play activity.
 * Handles video playback, danmaku (chat overlay), user interaction,
 * gift sending, online yuwan tasks, share, and landscape/portrait switching.
 */
public class PlayerActivity extends FragmentActivity implements TaskVerificationFragment.OnlineTaskCallBack {

    private static final String logTag = "ZC_PlayerActivity";

    // ======================== UI Widget Fields ========================

    @InjectView(R.id.videoview)
    DYVideoView mVideoView;
    @InjectView(R.id.control_view)
    FrameLayout control_view;
    @InjectView(R.id.gesture_view)
    FrameLayout gesture_view;

    @InjectView(R.id.window_info_widget)
    WindowPlayerInfoWidget window_info_widget;

    @InjectView(R.id.room_info_widget)
    public RoomInfoWidget mRoomInfoWidget;

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;

    @InjectView(R.id.irregularities_layout)
    LinearLayout irregularities_layout;

    @InjectView(R.id.uplayer_surface_frame)
    FrameLayout mUPlaySurfaceFrame;
    @InjectView(R.id.volumeBrightnessLayout)
    UIPlayerVolumeBrightnessWidget mUIPlayerVolumeBrightnessWidget;
    @InjectView(R.id.faceEditWidget)
    FaceEditWidget faceEditWidget;
    @InjectView(R.id.danmakuLayout)
    FrameLayout mDanmakuLayout;
    @InjectView(R.id.message_list)
    LinearLayout message_list;
    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;
    @InjectView(R.id.gift_rocket_layout)
    RelativeLayout gift_rocket_layout;
    @InjectView(R.id.infoLayout)
    public UIPlayerInfoWidget mUIPlayerInfoWidget;
    /**
     * Not injected: initScreenAndDanmaku creates it in onPostCreate, so it is null during
     * onCreate. attachDanmakuView then places it in mDanmakuLayout.
     */
    DanmakuSurfaceView danmakuView;
    @InjectView(R.id.videocontent)
    RelativeLayout mVideocontent;

    /**
     * Held only while resumed. acquireWakeLock creates it when null, and releaseWakeLock releases
     * it and sets it back to null, so each resume gets a fresh lock.
     */
    private PowerManager.WakeLock wakeLock = null;
    private SystemBarTintManager systemBarManager;

    // ======================== Playback State ========================

    private static final int MODE_ZERO = 0;
    /**
     * MODE_ZERO and MODE_ONE are the config resolution states that buildVideoUrl maps to the
     * "middle" and "middle2" streams.
     */
    private static final int MODE_ONE = 1;
    private int loadState = MODE_ZERO;
    /**
     * Counts reloadUrl calls, and only the first four of them post msgReloadUrl.
     */
    private int reloadCount = 0;
    /**
     * Loading text shown by openNewUrl. Events 100 and 101 set it to a switching message, and
     * refreshVideo sets it back to the connecting text.
     */
    private String connectingMessage = "直播视频连接中...";
    private boolean needUserInfoRefresh; // Set by UserInfoEvent; user info is reloaded on the next resume

    /**
     * EventBus delivers this on the main thread. It only sets a flag, and requestRoomInfo clears
     * the flag and reloads the user info on the next resume.
     */
    public void onEventMainThread(UserInfoEvent event) {
        this.needUserInfoRefresh = true;
    }

    private SMSWindow smsWindow;
    /**
     * Registered on the application context, so it has to be unregistered there in onDestroy, or
     * it outlives the activity.
     */
    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Created in initScreenAndDanmaku during onPostCreate, so no toast can be shown through it
     * before that.
     */
    ToastUtils toastUtils;

    // ======================== Danmaku State ========================

    DanmukuClient danmukuClient;
    /**
     * Filled by requestDanmakuServer from a randomly chosen server entry, then used by login and
     * joinRoom.
     */
    private int danmakuServerPort;
    private String danmakuServerIp;
    /**
     * Set by the network receiver when mobile data appears before the player is prepared.
     * initVideoPlayer checks it and posts a DelayedResumeTask.
     */
    boolean pendingDanmakuConnect;
    /** Base time for locally added danmaku */
    long danmakuBaseTime = 0L;
    /**
     * Looked up by findGiftEffectIcon, which returns "" while this is null.
     */
    List<GiftEffectBean> giftEffects;
    /**
     * myDanmakuBean and myUserInfo hold the viewer's own message as built by sendLocalDanmaku, and
     * are replaced on each send.
     */
    private DanmukuBean myDanmakuBean;
    private UserInfoBean myUserInfo;

    /**
     * Integer danmaku connection states, kept as constants in a nested class.
     */
    private class DanmuState {
        public static final int stateInit = 10;
        public static final int stateConnecting = 11;
        public static final int stateReady = 12;
        public static final int stateStarted = 14;
        public static final int stateError = 15;
        public static final int stateRetry = 16;
        public static final int stateStopped = 17;
        public static final int stateClosed = -2;
    }

    int pendingSeekPos = 0;
    private boolean isPlayerPrepared;
    boolean isPaused;
    /**
     * Gates initDanmaku and the login calls. closeDanmaku and the no-network branch of the
     * receiver set it back to false.
     */
    boolean isDanmakuConnected = false;
    /**
     * Set to 16 when danmaku is shown or the screen goes landscape, and to 15 when danmaku is
     * hidden or the screen goes portrait.
     */
    int danmakuFrameRate = 10;

    // ======================== Private Fields ========================

    private boolean isLoggedIn = UserInfoManger.getInstance().hasNickname();
    CustomerToast customToast;
    GiftLiveView giftLiveView;
    private MyAlertDialog wifiDialog, rechargeDialog;
    private boolean isReceiverRegistered;

    /**
     * Sent by the play_refresh button in onWidgetEvent.
     */
    private final int msgRefresh = 136;

    private enum GiftShowState { SHOW, UNSHOW }

    /**
     * Set to this in onCreate. receiveAward and createIrregularityView use it as the Context and
     * FragmentManager owner.
     */
    PlayerActivity activityRef;

    enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    /**
     * Set only by enterLandscape and enterPortrait. isLandscape is a separate flag that
     * onConfigurationChanged sets, and createIrregularityView reads that flag instead.
     */
    ScreenOrientation orientation = ScreenOrientation.PORTRAIT;
    boolean danmakuConnectedFlag = false;

    private String currentLine;
    protected int danmakuTextSize = 22;
    protected int displayMode = 1;
    boolean isSeeking = false;
    private AudioMuteManager audioMuteManager;

    /**
     * Must be TRUE before the share panel or landscape rotation is allowed, as checked in
     * onWidgetEvent.
     */
    ObtainRoomInformation roomInfoState = ObtainRoomInformation.FALSE;
    enum ObtainRoomInformation { TRUE, FALSE }

    private AudioManager audioManager;
    RoomBean roomBean;
    UserInfoManger userInfoManager;
    protected Config config;
    /**
     * Measured once in initConfig and again in initScreenAndDanmaku, in the orientation the
     * activity had then. resizeVideoSurface swaps it with screenHeight for landscape.
     */
    private int screenWidth;
    /** 0: "middle" stream, 1: "middle2" stream, 2: default stream */
    private int streamQuality;
    private int danmakuConnectIndex = 1;
    int dotCount = 0;

    private enum PopWindowVisible { VISIBLE, GONE }

    /** Time of onPostCreate, sent with dot records */
    public static long pageStartTime;
    /**
     * Static, so it is shared by every PlayerActivity instance, and each buildGiftMap call
     * replaces it.
     */
    public static Map<String, GiftBean> giftMap;
    private final boolean isTabletMode = false;

    private boolean isRechargePending = false;
    /**
     * Click handler for the pass button in the irregularity views built by createIrregularityView.
     */
    private View.OnClickListener giftClickListener = new IrregularityPassClickListener(this);

    String loginStatus = "";
    /**
     * Starts true, so setVirtualKeyboardVisible always changes the navigation flags unless
     * something clears this.
     */
    boolean hasVirtualKey = true;
    String roomId;
    public boolean isLandscape = false;
    int netStateBackup = 20;
    Random random = new Random();
    int danmakuSentCount = 0;
    private long pendingTime = -1L;
    boolean isInputShowing = false;
    boolean isBackgroundPlay;
    int netStateHandler;
    String taskMessage;

    // ======================== Network State ========================

    private class NetWorkState {
        public static final int netConnected = 20;
        public static final int netConnecting = 21;
        public static final int netDisconnected = 22;
    }

    /**
     * netConnected is the only value for which isNetworkOk returns true. The receiver sets
     * netDisconnected, and reloadPlayer sets it back to netConnected.
     */
    int netState = NetWorkState.netConnected;

    // ======================== Play State ========================

    private class PlayState {
        public static final int playStopped = 0;
        public static final int playPreparing = 1;
        public static final int playPaused = 2;
        public static final int playResumed = 3;
        public static final int playStarted = 5;
        public static final int playDestroyed = 4;
        public static final int playBuffering = 6;
        public static final int playUnknown = -1;
    }

    /**
     * isPlayingState reads this to decide whether restartVideo may start a new player.
     */
    private int playState = PlayState.playStopped;

    // ======================== Online Yuwan Task ========================

    OnlineYuwanTask onlineYuwanTask;
    /**
     * A numeric string taken from onResult. receiveAward parses it with Integer.parseInt, so it
     * must be set before the award button is used.
     */
    String remainingAwardCount;
    String awardToken;

    enum LiveState { OPEN, CLOSE }
    enum PhoneVerification { TRUE, FALSE }

    /**
     * CLOSE makes updateVideoState show the player's not-showed view and stops the fullscreen
     * button from rotating.
     */
    LiveState liveState = LiveState.OPEN;
    PhoneVerification phoneVerification = PhoneVerification.FALSE;
    /**
     * A value of 1 blocks gift sending with a toast in the gift_item event.
     */
    int loginConflictState = 0;

    /**
     * Replayed through danmuListener on every rotation so that the notice view is rebuilt for the
     * new orientation.
     */
    RoomIllegalNotifyBean illegalNotifyBean = new RoomIllegalNotifyBean();
    long lastActionTime;
    /**
     * Remaining chat cooldown in seconds. canSendDanmaku refuses while it is above zero.
     */
    int danmakuCooldown;

    // ======================== Message IDs for Handler ========================

    private final int msgAutoHide = 34;
    private final int msgDanmakuStart = 819;
    private final int msgReloadPlay = 1361;
    private final int msgReloadDanmaku = 1362;
    private final int msgReloadUrl = 1363;
    private final int msgRetryConnect = 1633;
    private final int msgRetryDanmaku = 1634;
    private final int msgCloseDanmaku = 1635;
    private final int msgNetworkChanged = 1905;
    private final int msgNetworkLost = 1906;
    private final int msgNetworkRestored = 1907;

    /**
     * Receives the msg* ids declared above. stopAllTasks removes each pending one of them before
     * the player is torn down.
     */
    public Handler handler = new PlayerMessageHandler(this);
    boolean danmakuNotified = false;
    boolean playerReady = true;
    Timer tickTimer;
    private SuspendTimerCount suspendTimer;
    Timer refreshTimer;
    boolean hasSentDanmaku = false;

    boolean isSwitching = false;

    /**
     * Given to the danmaku client in connectDanmaku, and also called directly from
     * onConfigurationChanged.
     */
    public DanmuListener danmuListener = new RoomDanmuListener(this);
    boolean isTicking;
    int stallCount;
    /**
     * Passed to GiftLiveView. onDestroy removes its pending messages with what = 1, 2 and 3.
     */
    Handler giftHandler = new GiftHandler(this);

    // ======================== Lifecycle ========================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(logTag, "[onCreate]");
        // Set before super.onCreate so the reference exists for anything that runs during
        // creation.
        activityRef = this;
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);  // 1 = Window.FEATURE_NO_TITLE
        setContentView(R.layout.activity_player);
        setupSystemBar();
        // Has to come after setContentView, because the @InjectView fields are looked up in the
        // inflated layout.
        ButterKnife.inject(this);
        // Needs the injected window_info_widget and faceEditWidget, so it must run after
        // ButterKnife.inject.
        initPlayCover();
        EventBus.getDefault().register(this);
        // An earlier player's room is not this one's (the room tab takes the sticky room, see onRoomLoaded).
        EventBus.getDefault().removeStickyEvent(RoomBean.class);
        customToast = new CustomerToast(this);
        giftLiveView = new GiftLiveView(this, giftHandler);
        // The plain intent extra is read first. A VIEW intent from a URL scheme then replaces it
        // with its room_id query parameter.
        roomId = getIntent().getStringExtra("roomId");
        LogUtil.debug("swordroomid", "[create] room id is " + roomId);

        /** Check if launched from URL scheme */
        boolean isFromUrlScheme =
                ("android.intent.action.VIEW").equals(getIntent().getAction());
        if (isFromUrlScheme) {
            roomId = getIntent().getData().getQueryParameter("room_id");
        }
        audioMuteManager = new AudioMuteManager(this);
        // Must come before updateVideoLayout, which sizes the frame from the screenWidth that
        // initConfig measures.
        initConfig();
        // Watches the surface frame's global layout changes through KeyboardLayoutListener.
        watchLayout(mUPlaySurfaceFrame);
        // Only creates the timer. It starts in onResume through setSuspendTimerState(1), and a
        // suspend time of 0 creates no timer.
        if (config.isSuspended()) {
            if (config.getSuspendTime() != 0) {
                suspendTimer = new SuspendTimerCount(config.getSuspendTime(), 1000L);
            }
        }
        // false lets it call enterPortrait, so the activity always starts in the portrait layout.
        updateVideoLayout(false);
    }

    private void initPlayCover() {
        try {
            // Shows the two-step guide overlay once per key. Any exception while building or
            // showing it is ignored, so the player still opens.
            new PlayCoverView.Builder(this)
                    .setFirstTarget(window_info_widget.moreButton)
                    .setSecondTarget(faceEditWidget.presentButton)
                    .setShowOnce(true)
                    .setStatusBarColor(getResources().getColor(R.color.play_status_color))
                    .setKey("PlayerActivity_Play")
                    .setListener(new ShowcaseStateListener(this))
                    .show();
        } catch (Exception e) {

        }
    }

    private void refreshUserInfo() {
        // Only a logged-in user, one with a nickname, has info to refresh.
        if (UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().getUserInfo(this, new UserInfoCallback(this));
        }
    }

    @TargetApi(19)
    private void setTranslucentStatusBar(boolean enabled) {
        // Reads the window's current attributes and flips only FLAG_TRANSLUCENT_STATUS, leaving
        // every other window flag as it was.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (enabled) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    private void setupSystemBar() {
        // Status bar tinting needs a translucent status bar, which exists only from API 19. Below
        // that, systemBarManager stays null and setFullscreenFlag skips the tint.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatusBar(true);
            systemBarManager = new SystemBarTintManager(this);
            systemBarManager.setStatusBarTintEnabled(true);
            systemBarManager.setStatusBarTintResource(R.color.play_status_color);
        }
    }

    /**
     * Sizes the video frame to the screen width at 16:9.
     */
    private void updateVideoLayout(boolean skipOrientationCheck) {
        // Keeps a 16:9 frame. For example, screenWidth 1080 gives 1080 * 9 / 16 = 607 in integer
        // division.
        ViewGroup.LayoutParams params = mUPlaySurfaceFrame.getLayoutParams();
        params.width = screenWidth;
        params.height = params.width * 9 / 16;
        mUPlaySurfaceFrame.setLayoutParams(params);
        LogUtil.debug("cici", "params.width: " + params.width + "   params.height: " + params.height);
        // exitLandscape passes true, because the configuration change that follows runs
        // enterPortrait itself.
        if (!skipOrientationCheck) {
            enterPortrait();
        }
    }

    private void connectDanmaku() {
        // Shows the same connecting text twice: as a landscape overlay line and as a
        // DanmuConnectEvent for the portrait chat list.
        showMessageOverlay("弹幕服务器连接中...");
        postConnectEvent("弹幕服务器连接中...");
        // Reuses the application's cached client when none is held. closeDanmaku nulls the field,
        // so a later connect picks up the cached one again.
        if (danmukuClient == null) {
            danmukuClient = SoraApplication.getCachedDanmukuClient();
            danmukuClient.setListener(danmuListener);
        }
    }

    private View.OnLayoutChangeListener layoutChangeListener;

    @TargetApi(11)
    private void listenLayoutChange() {
        // Removes the previous listener first, so entering landscape many times never stacks
        // listeners on mVideocontent.
        if (layoutChangeListener != null) {
            mVideocontent.removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = new LayoutChangeListener(this);
        mVideocontent.addOnLayoutChangeListener(layoutChangeListener);
    }

    public void bindWidgetListeners() {
        // One MyInfoListener instance serves both the fullscreen info widget and the portrait
        // window widget, so their events share one dispatcher.
        MyInfoListener infoListener = new MyInfoListener();
        mUIPlayerVolumeBrightnessWidget.setGestureListener(new MyGestureListener());
        mUIPlayerInfoWidget.setListener(infoListener);
        mUIPlayerInfoWidget.setPlayerActivity(this);
        window_info_widget.setListener(infoListener);
    }

    private void clearWidgetListeners() {
        // Undoes bindWidgetListeners by setting all three listeners to null.
        mUIPlayerVolumeBrightnessWidget.setGestureListener(null);
        mUIPlayerInfoWidget.setListener(null);
        window_info_widget.setListener(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LogUtil.debug("clock", "[onPostCreate]");
        // Creates danmakuView and toastUtils, so it must run before initTouchListener, which sets
        // a touch listener on danmakuView.
        initScreenAndDanmaku();
        setFullscreenFlag(false);
        initTouchListener();
        bindWidgetCallbacks();
        bindWidgetListeners();
        LogUtil.info(logTag, "onPostCreate:PID:" + android.os.Process.myPid());
        // Static start time shared by all instances. Every DotManager record made from this class
        // sends it.
        pageStartTime = System.currentTimeMillis();
        // Created here but cancelled only in onDestroy. schedulePeriodicTask is the method that
        // uses such a timer.
        refreshTimer = new Timer();
    }

    private void bindWidgetCallbacks() {
        faceEditWidget.setOnFaceEditViewListener(new FaceEditListener(this));
        mRoomInfoWidget.setOnPageSelected(new PageSelectListener(this));
    }

    /**
     * Resizes the surface frame and video view for landscape.
     *
     * @param changedWidth Width taken from the long side of the screen
     */
    private void resizeVideoSurface(int changedWidth) {
        LogUtil.debug("clock", "[changUPlaySurfaceFrameSize]");
        // Sizes from the portrait-measured screen, swapping the sides. For example, with a
        // 1920x1080 screen and changedWidth 0, the frame and video become 1920 wide and 1080 high.
        ViewGroup.LayoutParams params = mUPlaySurfaceFrame.getLayoutParams();
        params.width = screenHeight - changedWidth;
        params.height = screenWidth;
        mUPlaySurfaceFrame.setLayoutParams(params);
        ViewGroup.LayoutParams videoParams = mVideoView.getLayoutParams();
        videoParams.width = screenHeight - changedWidth;
        videoParams.height = screenWidth;
        mVideoView.setLayoutParams(videoParams);
        mVideoView.requestLayout();
        LogUtil.info(logTag, "mVideocontent:width:" + mVideocontent.getWidth());
        LogUtil.info(logTag, "mUPlaySurfaceFrame:width:" + mUPlaySurfaceFrame.getWidth()
                + ":" + mUPlaySurfaceFrame.getHeight());
    }

    int screenHeight;

    private void enterLandscape() {
        // Clears old items and resumes drawing from time 0, so danmaku hidden in portrait does not
        // all pour out at once.
        if (this.isDanmakuShown && this.danmakuView != null) {
            this.danmakuFrameRate = 16;
            this.danmakuView.removeAllDanmakus();
            this.danmakuView.showAndResumeDrawTask(0L);
        }
        // Passes 0, so the video spans the full long side of the screen.
        resizeVideoSurface(0);
        this.setVirtualKeyboardVisible(true);
        if (mVideoView != null) {
            mVideoView.resize(this.config.getVideoAspectRatio());
        }
        LogUtil.info(logTag, "mSurfaceViewHeight:" + screenHeight + "mSurfaceViewWidth:" + screenWidth);
        // Re-registers the layout listener each time landscape is entered.
        listenLayoutChange();
        orientation = ScreenOrientation.LANDSCAPE;
        showControls();
    }

    /**
     * Switches the layout when the screen orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.info("cici", "goRecharge: " + isRechargePending);
        // The recharge button sets this flag before RechargeActivity opens. The next configuration
        // change only toggles the control panel and skips the layout switch.
        if (isRechargePending) {
            isRechargePending = false;
            triggerPanel();
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LogUtil.info("cici", "当前屏幕切换成横屏显示");
                enterLandscape();
                isLandscape = true;
                this.gift_rocket_layout.setVisibility(View.VISIBLE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                LogUtil.info("cici", "当前屏幕切换成竖屏显示");
                enterPortrait();
                isLandscape = false;
                gift_rocket_layout.setVisibility(View.GONE);
            }
            // isLandscape is already updated here, so the notice view is rebuilt in the layout for
            // the new orientation.
            if (this.illegalNotifyBean != null) {
                danmuListener.onRoomIllegalNotify(this.illegalNotifyBean, false);
            }
            // The extra loading content is visible only in landscape.
            mVideoView.setLoadingMoreVisible(isLandscape);
        }
    }

    private void showControls() {
        // Toggles the info widget's controls, then shows the landscape overlay views and hides the
        // portrait-only widgets.
        this.triggerPanel();
        control_view.setVisibility(View.VISIBLE);
        gesture_view.setVisibility(View.VISIBLE);
        faceEditWidget.setVisibility(View.GONE);
        mRoomInfoWidget.setVisibility(View.GONE);
        window_info_widget.setVisibility(View.GONE);
        // While the screen is locked, the top and bottom controls stay hidden.
        if (!mUIPlayerInfoWidget.isLocked()) {
            mUIPlayerInfoWidget.setAllVisible(true, true);
        }
        updateVideoState();
    }

    private void enterPortrait() {
        // Set first, so that isLandscapeMode already reports portrait for events posted during the
        // switch.
        orientation = ScreenOrientation.PORTRAIT;
        if (this.isDanmakuShown && this.danmakuView != null) {
            this.danmakuFrameRate = 15;
            this.danmakuView.hideAndPauseDrawTask();
            this.danmakuView.clear();
        }
        if (mVideoView != null) {
            // Portrait always uses display mode 1. Landscape uses the configured aspect ratio from
            // enterLandscape.
            mVideoView.resize(1);
        }
        control_view.setVisibility(View.GONE);
        gesture_view.setVisibility(View.GONE);
        window_info_widget.setVisibility(View.VISIBLE);
        window_info_widget.postVisibilityEvent(0L, false);
        // The chat input shows only when the first room tab, check id 0, is selected.
        if (null != this.mRoomInfoWidget && this.mRoomInfoWidget.getCheckId() == 0) {
            faceEditWidget.setVisibility(View.VISIBLE);
        }
        setFullscreenFlag(false);
        setVirtualKeyboardVisible(true);
        mRoomInfoWidget.setVisibility(View.VISIBLE);
        LogUtil.debug("sword", "switch is " + this.mRoomInfoWidget.infoFragment.remindOn);
        if (this.mRoomInfoWidget.infoFragment.remindOn) {
            mRoomInfoWidget.postInvalidate();
        }
        updateVideoState();
    }

    /**
     * Switch to landscape mode.
     */
    private void enterLandscapeRotate() {
        // The frame is made MATCH_PARENT before the rotation is requested, so it fills the new
        // landscape bounds. Then onConfigurationChanged runs enterLandscape.
        mUPlaySurfaceFrame.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setScreenOrientation(true);
    }

    /**
     * Set screen orientation.
     */
    public void setScreenOrientation(boolean isLandscape) {
        LogUtil.debug("cici", "方向： " + getWindowManager().getDefaultDisplay().getRotation());
        // true lets the sensor pick either landscape side. false locks the landscape side the
        // display is turned to now, and leaves the request unchanged for rotations other than 1
        // and 3.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (getWindowManager().getDefaultDisplay().getRotation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getWindowManager().getDefaultDisplay().getRotation() == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * Switch to portrait mode.
     */
    private void exitLandscape() {
        // Clears the no-limits window flag and resets the frame to the portrait 16:9 size before
        // the orientation request triggers onConfigurationChanged.
        this.setKeepScreenOn(false);
        updateVideoLayout(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Show / hide fullscreen flag of this window.
     * WindowManager.LayoutParams.FLAG_FULLSCREEN
     *
     * @param willFullscreen true for fullscreen
     */

    public void setFullscreenFlag(boolean willFullscreen) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // On API 19+ fullscreen also makes the status bar translucent with a transparent tint.
        // Leaving fullscreen restores the opaque bar and the player status color.
        if (willFullscreen) {
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatusBar(true);
                if (systemBarManager != null) {
                    systemBarManager.setTintColor(getResources().getColor(R.color.transparent));
                }
            }
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatusBar(false);
                if (systemBarManager != null) {
                    systemBarManager.setTintColor(getResources().getColor(R.color.play_status_color));
                }
            }
            // Clears only the fullscreen bit and leaves the other window flags alone.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
        }
    }

    /**
     * Adds / clears WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS.
     */
    @TargetApi(11)
    public void setKeepScreenOn(boolean willKeepScreenOn) {
        if (willKeepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Show / hide virtual keyboard.
     */
    @TargetApi(11)
    public void setVirtualKeyboardVisible(boolean willVisible) {
        LogUtil.info(logTag, "mHasVirtualkey:" + hasVirtualKey);
        if (hasVirtualKey) {
            // Works on the navigation bar's system UI flags. On API 19+ it also includes the
            // immersive flag, so a hidden bar stays hidden after user interaction.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            LogUtil.info(logTag, "[setVirtualKeyboard]");
            if (Build.VERSION.SDK_INT >= 19) {
                uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            // Visible clears only the hide flags from the current UI visibility, and hidden ORs
            // them in. Every other system UI bit is kept.
            if (willVisible) {
                int originalUiOptions = getWindow().getDecorView().getRootView().getSystemUiVisibility();
                originalUiOptions = originalUiOptions & (~uiOptions);
                getWindow().getDecorView().getRootView().setSystemUiVisibility(originalUiOptions);
            } else {
                int originalUiOptions = getWindow().getDecorView().getRootView().getSystemUiVisibility();
                originalUiOptions = originalUiOptions | uiOptions;
                getWindow().getDecorView().getRootView().setSystemUiVisibility(originalUiOptions);
            }
        }
    }

    /**
     * Keep the screen on with a SCREEN_BRIGHT_WAKE_LOCK.
     */
    private void acquireWakeLock() {
        LogUtil.debug("clock", "[acquireWakeLock] outter");
        // Guarded by the null check, so repeated onResume calls do not take more than one lock.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, PlayerActivity.class.getCanonicalName());
            wakeLock.acquire();
            LogUtil.debug("clock", "[acquireWakeLock] inner");
        }
    }

    /**
     * Release screen wakelock — allow sleep.
     */
    private void releaseWakeLock() {
        LogUtil.debug("clock", "[releaseWakeLock] outter and mWakeLock="
                + wakeLock + "mWakeLock.isHeld()=" );
        // Also runs when the suspend timer finishes. After that, the screen may sleep even while
        // the activity stays resumed.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            LogUtil.debug("clock", "[releaseWakeLock] inner");
        }
    }

    /**
     * Initialize video player and listeners.
     */
    private void initVideoPlayer(String videoUrl2Play) {
        LogUtil.info(logTag, "[initUPlayer] url:" + videoUrl2Play);
        // Marked preparing while the listeners are attached and the path is set, then started. The
        // prepared flag lets the network receiver stop tasks instead of deferring them.
        this.playState = PlayState.playPreparing;
        mVideoView.setOnPreparedListener(new PreparedListener(this));
        mVideoView.setOnErrorListener(new ErrorListener(this));
        mVideoView.setOnInfoListener(new VideoInfoListener(this));
        mVideoView.setOnCompletionListener(new CompletionListener(this));
        mVideoView.resize(1);
        Config config = Config.getInstance(this);
        // The decoder comes from the current config value, which initConfig may have forced to
        // software on blocked devices.
        mVideoView.setVideoPath(videoUrl2Play, config.isHardDecoder());
        mUIPlayerInfoWidget.setBottomFocused(false);
        window_info_widget.setPlayPauseIcon(false);
        mUIPlayerInfoWidget.refreshTitle();
        this.playState = PlayState.playStarted;
        this.isPlayerPrepared = true;
        // A mobile-data change that came before the player was ready asked for deferred work. It
        // is posted now instead of being lost.
        if (this.pendingDanmakuConnect) {
            this.handler.post(new DelayedResumeTask(this));
        }
    }

    /**
     * Requests a reload, at most 4 times.
     */
    final void reloadUrl() {
        LogUtil.info(logTag, "[reloadUrl]");
        // The count goes up before the check, so calls 1 to 4 post msgReloadUrl and every later
        // call is ignored.
        reloadCount++;
        if (reloadCount < 5) {
            handler.sendEmptyMessage(msgReloadUrl);
        }
    }

    final void hideLoadingLayout() {
        LogUtil.info(logTag, "hideLoadingLayout");
        // Once loading finishes, the controls auto-hide quickly unless the top widget is showing.
        if (!mUIPlayerInfoWidget.isTopWidgetShowing()) {
            mUIPlayerInfoWidget.scheduleControlsHideShort();
        }
        stopLoading();
        // The player counts as buffering here. That is one of the playing states, so restartVideo
        // will not start a second player.
        this.playState = PlayState.playBuffering;
        initDanmaku();
        updateDanmakuRate();
        // Danmaku connects only after video loading completes, and only once per connection. The
        // server address is picked first, then the client logs in to it.
        if (isNetworkOk() && !isDanmakuConnected) {
            requestDanmakuServer();
            if (danmukuClient != null) {
                LogUtil.debug("slv186", "================" + danmakuServerIp);
                danmukuClient.login(this, danmakuServerIp, danmakuServerPort);
            }
            LogUtil.debug("slv186", "+++++++++++++++++");
        }
    }

    /**
     * Frame time 22 ms with software decoding on screens up to density 2.5, otherwise 0.
     */
    private void updateDanmakuRate() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtil.debug(logTag, "[setDanmakuRate] density:" + dm.density + ",densityDpi:" + dm.densityDpi);
        // For example, software decoding at density 2.0 gives a 22 ms frame time, while density
        // 3.0 or hardware decoding gives 0.
        long frameTime = !config.isHardDecoder() && !(dm.density > 2.5) ? 22L : 0L;
        danmakuView.setFrameTime(frameTime);
    }

    /**
     * Release player.
     */
    private void destroyVideo() {
        LogUtil.info(logTag, "[destroyUPlay]");
        // Marked destroyed before the release, so isPlayingState reports false and restartVideo
        // can rebuild the player.
        this.playState = PlayState.playDestroyed;
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * Runs through the handler, so the network receiver and other callers can queue a chat-list
     * message that is shown on the main thread.
     */
    void postToast(final String msg) { this.handler.post(new ChatMessageTask(this, msg)); }

    final void showMessage(String msg) {
        toastUtils.showToast2(msg);
    }

    /**
     * In landscape, shows a message line that fades out over 4 seconds.
     */
    public void showMessageOverlay(String message) {
        // Does nothing in portrait. In landscape each message adds a new line to message_list, and
        // MessageAnimationListener handles it when the 4-second fade ends.
        if (this.orientation == ScreenOrientation.LANDSCAPE) {
            TextView itemLayout = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.msg_list_item, null);
            itemLayout.setText(message);
            message_list.addView(itemLayout);
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(4000);
            animation.setAnimationListener(new MessageAnimationListener(this, itemLayout));
            itemLayout.startAnimation(animation);
        }
    }

    final boolean isNetworkOk() {
        // True only when netState is exactly netConnected. The disconnected test adds nothing
        // beyond that.
        return !(NetWorkState.netDisconnected == netState) && NetWorkState.netConnected == netState;
    }

    public void sendGiftFromMenu(String giftId) {
        // Checks run in order and the first failure shows its toast: network, danmaku connection,
        // login, phone verification, then canSendGift.
        if (!isNetworkOk()) {
            toastUtils.showToast2("网络已断开");
        } else if (!isDanmakuConnected()) {
            toastUtils.showToast2("弹幕服务器没有连接成功");
        } else if (!(UserInfoManger.getInstance().hasNickname())) {
            toastUtils.showToast2("未登录");
        } else if (this.phoneVerification == PhoneVerification.TRUE) {
            toastUtils.showToast2("您还没有验证手机号，验证后才可以赠送鱼丸！");
        } else if (canSendGift()) {
            // A gold1 balance below 100 opens the free-yuwan task dialog instead of sending.
            if (NumberUtils.toLong(userInfoManager.getConfigString("gold1")) < 100L) {
                showFreeGiftDialog();
            } else {
                try {
                    if (danmukuClient != null) {
                        danmukuClient.blockUser(giftId);
                    }
                    LogUtil.debug("SLV186", "弹幕=======");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.info(logTag, "sendYuWan");
            }
        }
    }

    private void attachDanmakuView() {
        // Keeps danmakuView as the only child, so repeated calls never add it twice.
        if (this.mDanmakuLayout.getChildCount() > 0) {
            mDanmakuLayout.removeAllViews();
        }
        mDanmakuLayout.addView(this.danmakuView);
    }

    boolean isDanmakuShown = true;

    /**
     * Prepares the danmaku view and connects to the danmaku server.
     */
    private void initDanmaku() {
        LogUtil.info(logTag, "[InitDanmaku] isConnectDanmaku:" + isDanmakuConnected);
        // Skipped while connected, so a reload in the middle of a session keeps the current
        // danmaku view and connection.
        if (!isDanmakuConnected) {
            attachDanmakuView();
            if (this.danmakuView != null) {
                this.danmakuView.setVisibility(View.VISIBLE);
                this.danmakuView.enableDanmakuDrawingCache(true);
                this.danmakuView.setCallback(createDrawCallback());
                this.danmakuView.removeAllDanmakus();
                // The layout mode and showing apply only when danmaku is enabled. prepare always
                // runs so items can be added later.
                if (isDanmakuShown) {
                    setDanmakuLayoutMode(config.getDanmakuPosition());
                    this.danmakuView.show();
                }
                // The parser yields an empty collection, so the view starts blank and live items
                // arrive through addDanmaku.
                this.danmakuView.prepare(createDanmakuParser());
            }
            connectDanmaku();
        }
    }

    private void setDanmakuLayoutMode(int danmakuModel) {
        // Uses the smaller of screen height and window height as the base. Top and bottom modes
        // get a third of it. For example, 1080 gives a 360-pixel band.
        int displayW = DisPlayUtil.getScreenHeight((Context) this);
        int displayH = DisPlayUtil.getWindowHeight((Context) this);
        if (displayH < displayW) {
            displayW = displayH;
        }
        // Mode 8 is top, 9 is bottom and 10 is full screen. Any other value keeps the current
        // layout params, but still requests a layout.
        switch (danmakuModel) {
            case 8:
                // 顶部模式
                FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, displayW / 3, Gravity.TOP);
                this.danmakuView.setLayoutParams(topParams);
                break;

            case 9:
                // 底部模式
                FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, displayW / 3, Gravity.BOTTOM);
                this.danmakuView.setLayoutParams(bottomParams);
                break;

            case 10:
                // 满屏模式
                FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
                this.danmakuView.setLayoutParams(fullScreenParams);
                break;
        }
        this.danmakuView.requestLayout();
    }

    public static BaseDanmakuParser createDanmakuParser() {
        // A new parser on each call. It is static because it needs no activity state.
        return new LiveParser();
    }

    private static class LiveParser extends BaseDanmakuParser {
        @Override
        protected IDanmakus parse() {
            // Live danmaku has no stored history to parse, so this returns an empty Danmakus.
            return new Danmakus();
        }
    }

    private DrawHandler.Callback createDrawCallback() {
        return new DanmakuDrawCallback(this);
    }

    private void requestDanmakuServer() {
        // Does nothing without a room or with an empty server array. A JSON array that parses to
        // null or to no entries also returns early.
        if (this.roomBean != null && !"".equals(this.roomBean.getServerArray())) {
            JSONArray ipArray = JSON.parseArray(this.roomBean.getServerArray());

            if (ipArray == null || ipArray.size() == 0) {
                return;
            }

            // Picks one server at random to spread load. For example, with 3 entries the index is
            // 0, 1 or 2.
            int selectedIp = (int) (Math.random() * ipArray.size());
            JSONObject ipObj = ipArray.getJSONObject(selectedIp);

            String userName = "";
            String longToken = "";
            String bizType = "";
            String shortToken = "";

            // A guest sends empty strings for the name and all three tokens.
            if (isUserLoggedIn()) {
                userName = UserInfoManger.getInstance().getConfigString("username");
                longToken = UserInfoManger.getInstance().getConfigString("long_token_id");
                bizType = UserInfoManger.getInstance().getConfigString("biz_type");
                shortToken = UserInfoManger.getInstance().getConfigString("short_token");
            }
            // Sent before the chosen ip and port are stored. The callers read those fields only
            // after this method returns.
            if (null != this.danmukuClient) {
                this.danmukuClient.sendDanmu(APIHelper.SELECT_FIRST,
                        APIHelper.SELECT_NONE,
                        SoraApplication.getInstance().getAppVersionCode() + 30000, SoraApplication.getInstance().getDeviceUuid(),
                        userName, "", this.roomBean.getId(), longToken, bizType,
                        shortToken);
            }
            // Integer.parseInt throws if the port string is not a number.
            this.danmakuServerIp = ipObj.getString("ip");
            this.danmakuServerPort = Integer.parseInt(ipObj.getString("port"));
        }
    }

    /**
     * Register network receiver and touch callback.
     */
    private void initTouchListener() {
        // Both the network receiver and the danmaku touch listener are set up here, once
        // danmakuView exists.
        registerNetworkReceiver();
        danmakuView.setOnTouchListener(new LayoutTouchListener(this));
    }

    private boolean handleTouch(MotionEvent event) {
        // ACTION_MASK removes the pointer index, so a down event is recognised however many
        // fingers are on the screen.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mUIPlayerVolumeBrightnessWidget != null) {
                    mUIPlayerVolumeBrightnessWidget.setDefaultScroll(mUIPlayerInfoWidget.isLocked());
                }
                break;
        }
        if (mUIPlayerVolumeBrightnessWidget != null) {
            mUIPlayerVolumeBrightnessWidget.handleTouch(event);
        }
        // Always returns false. onTouchEvent and onLayoutTouch decide what is reported as
        // consumed.
        return false;
    }

    final boolean onLayoutTouch(MotionEvent event) {
        handleTouch(event);
        // Consumed, as in onTouchEvent, so the activity does not handle the same gesture again.
        return true;
    }

    public void registerNetworkReceiver() {
        // Guarded by the flag, so one receiver is registered at most. unregisterNetworkReceiver
        // resets the flag.
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkConnectChangedReceiver();
            getApplicationContext().registerReceiver(networkReceiver, filter);
            isReceiverRegistered = true;
        }
    }

    final void requestUserDanmaku() throws Exception {
        if (danmukuClient != null) {
            LogUtil.info(logTag, "发请求");
            danmukuClient.unblockUser(UserInfoManger.getInstance().getConfigString("uid"));
        }
    }

    final void requestRoomDanmaku() throws Exception {
        if (danmukuClient != null) {
            LogUtil.info(logTag, "发请求");
            danmukuClient.setLevel(roomBean.getId(), 0);
        }
    }

    private void onRoomLoaded(RoomBean roomBean) {
        // The loaded room is posted on EventBus before the follow state is checked; sticky, so that the room tab
        // gets it however late its fragment is made.
        EventBus.getDefault().postSticky(roomBean);
        FollowManager.getInstance(this, roomBean).checkFollowState();
    }

    final void applyRoomBean(RoomBean roomBean) {
        onRoomLoaded(roomBean);
        // Publishes the room through onRoomLoaded first, then redraws the player title.
        mUIPlayerInfoWidget.refreshTitle();
    }

    final void applyGifts(List<GiftBean> gifts) {
        // Only the map is rebuilt. The returned map is not used here.
        buildGiftMap(gifts);
    }

    void postRankEvent(RankListBean bean) {
        EventBus.getDefault().post(bean);
    }

    final boolean isLandscapeMode() {
        return this.orientation == ScreenOrientation.LANDSCAPE;
    }

    final void postClearMsg() { EventBus.getDefault().post(new ClearMsgEvent()); }

    /**
     * Each post*Event method marks the event true in portrait and false in landscape, so
     * subscribers can tell which layout should show it.
     */
    void postYuWanEvent(RcvGiveYuWanMsgBean arg) {
        if (this.isLandscapeMode()) {
            EventBus.getDefault().post(new RcvGiveYuWanEvent(arg, false));
        } else {
            EventBus.getDefault().post(new RcvGiveYuWanEvent(arg, true));
        }
    }

    void postGiftEvent(GiftBroadcastBean arg) {
        if (this.isLandscapeMode()) {
            EventBus.getDefault().post(new RcvGiftEvent(arg, false));
        } else {
            EventBus.getDefault().post(new RcvGiftEvent(arg, true));
        }
    }

    void postGlobalGiftEvent(GiftGlobalBean arg) {
        //全站礼物特效
        if (this.isLandscapeMode()) {
            EventBus.getDefault().post(new RcvGloableGiftEvent(arg, false));
        } else {
            EventBus.getDefault().post(new RcvGloableGiftEvent(arg, true));
        }
    }

    void postDanmakuEvent(DanmukuBean arg) {
        if (this.isLandscapeMode()) {
            EventBus.getDefault().post(new DanmuSpeakEvent(arg, false));
        } else {
            EventBus.getDefault().post(new DanmuSpeakEvent(arg, true));
        }
    }

    void postWelcomeEvent(RoomWelcomeMsgBean arg) {
        if (this.isLandscapeMode()) {
            EventBus.getDefault().post(new RcvRoomWelcomeEvent(arg, false));
        } else {
            EventBus.getDefault().post(new RcvRoomWelcomeEvent(arg, true));
        }
    }

    void postConnectEvent(String tag) {
        if (this.isLandscapeMode()) {
            EventBus.getDefault().post(new DanmuConnectEvent(tag, false));
        } else {
            EventBus.getDefault().post(new DanmuConnectEvent(tag, true));
        }
    }

    final void reloadPlayer() {
        // Marks the network usable again before queuing the reload, because the reload path checks
        // isNetworkOk.
        netState = NetWorkState.netConnected;
        LogUtil.info(logTag, "PLAY_STATE:" + this.playState);
        this.handler.sendEmptyMessage(msgReloadUrl);
        LogUtil.info(logTag, "[onReceive] reloadPlayer");
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A usable non-WiFi network shows the mobile-data warning unless mobile playback is
            // allowed or background play is on. WiFi dismisses the warning and reloads. No usable
            // network marks the player disconnected.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Currently not on WiFi
                    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        // Skipped while the warning is already showing, so repeated broadcasts do
                        // not stop playback again.
                        if (wifiDialog == null || !wifiDialog.isShowing()) {
                            if (!config.isNetWork() && !isBackgroundPlay) {
                                LogUtil.info("tag", "onReceive closeAll");
                                // A prepared player is stopped now. Before preparation, the stop
                                // cannot run, so the work is flagged for initVideoPlayer.
                                if (isPlayerPrepared) {
                                    stopAllTasks();
                                } else {
                                    pendingDanmakuConnect = true;
                                }
                                showDialog();
                            } else {
                                reloadPlayer();
                            }
                        }
                    } else {
                        // dismiss runs even when the dialog is not showing. A reload happens only
                        // once a player has been prepared.
                        if (wifiDialog != null) {
                            wifiDialog.dismiss();
                        }
                        if (isPlayerPrepared) {
                            reloadPlayer();
                        }
                    }
                } else {
                    // Clearing the danmaku flag lets the next hideLoadingLayout or
                    // reconnectDanmaku log in again.
                    netState = NetWorkState.netDisconnected;
                    postToast("网络连接断开");
                    isDanmakuConnected = false;
                    setLoadingMessage(false, "播放失败，网络连接断开...");
                    LogUtil.debug(logTag, "[onReceive] network disconnect");
                }
            }
        }
    }

    private void showDialog() {
        // A new dialog is built only when none is showing, so the warning never stacks.
        if (wifiDialog == null || !wifiDialog.isShowing()) {
            wifiDialog = new MyAlertDialog(this);
            wifiDialog.setMessage("当前非wifi网络，继续观看会消耗手机流量。");
            wifiDialog.showPositiveText("继续");
            wifiDialog.setEventCallBack(new ExitDialogCallback(this));
            // Not cancelable, so the user must answer through ExitDialogCallback.
            wifiDialog.setCancelable(false);
            wifiDialog.show();
        }
    }

    /**
     * Hide loading animation.
     */
    final void stopLoading() {
        LogUtil.info(logTag, "hideLoadingLayout2");
        mVideoView.hideLoadingLayout();
    }

    @Override
    public void onBackPressed() {
        LogUtil.info(logTag, "onBackPressed");
        // Back closes one layer at a time: share panel, lock toast, other popups, face or gift
        // panel, landscape, then the advert return or finish.
        if (window_info_widget.isShareShowing()) {
            window_info_widget.hideShare();
        } else if (this.mUIPlayerInfoWidget.isLocked()) {
            toastUtils.showToast2("请先解除屏幕锁定");
        } else if (this.mUIPlayerInfoWidget.isOtherShow()) {
            this.mUIPlayerInfoWidget.refreshControlsVisibility();
        } else {
            // hideFacePanel runs first. hideGiftPanel runs only if that returned false. Either
            // returning true ends the back handling.
            if (faceEditWidget.hideFacePanel() || faceEditWidget.hideGiftPanel()) {
                //Note：判断赠送礼物面板是否显示
            } else {
                if (orientation == ScreenOrientation.LANDSCAPE) {
                    exitLandscape();
                } else {
                    // When an advert has been shown, back goes through AdvertiseManager to the
                    // main screen instead of just finishing.
                    if (AdvertiseManager.getInstance((Context) this).getShown()) {
                        AdvertiseManager.getInstance((Context) this).backToMain(this);
                    } else {
                        finishActivity();
                    }

                }
            }
        }
    }

    public boolean isFaceEditVisible() {
        return faceEditWidget.hideFacePanel();
    }

    public boolean isFaceEditPending() {
        return faceEditWidget.hideGiftPanel();
    }

    public void setLoadingMessage(boolean willShow, String message) {
        mVideoView.showLoadingLayout(willShow, message);
    }

    public void setVideoDisplayMode(int mode) {
        mVideoView.resize(mode);
    }

    @Override
    protected void onResume() {
        // Each resume restores audio, takes the wake lock, reapplies the volume and brightness
        // settings, restarts the suspend timer and reloads the room, because onPause tore all of
        // that down.
        super.onResume();
        LogUtil.debug(logTag, "[onResume]");
        LogUtil.debug("clock", "[onresume]");
        // Pairs with mute in onPause, so sound returns on resume.
        audioMuteManager.unmute();
        UMengUtils.trackPageStart(this, "直播播放器");
        acquireWakeLock();
        this.attachVolumeWidget();
        // State 1 starts the timer only if suspend is enabled with a nonzero time.
        this.setSuspendTimerState(1);
        this.requestRoomInfo();
    }

    final void updateVideoState() {
        // Shows the player's not-showed view only when the live state is CLOSE.
        if (this.liveState == LiveState.CLOSE) {
            mVideoView.setNotShowedVisible(true);
        } else {
            mVideoView.setNotShowedVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debug("clock", "[onTouchEvent]");
        // Reports every touch as consumed.
        handleTouch(event);
        return true;
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug(logTag, "[onDestroy]");
        // Removes the activity from the manager stack, stops handler work and playback, and
        // unregisters the receiver and EventBus.
        super.onDestroy();
        DYActivityManager.getInstance().removeActivity(this);
        stopAllTasks();
        // Also unregisters EventBus, balancing the register call in onCreate.
        unregisterNetworkReceiver();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        audioMuteManager.unmute();
        // Clears the custom toast's pending message 1 so it does not fire after the activity is
        // gone.
        if (this.customToast.handler != null) {
            this.customToast.handler.removeMessages(1);
        }
        if (this.giftHandler != null) {
            this.giftHandler.removeMessages(1);
            this.giftHandler.removeMessages(2);
            this.giftHandler.removeMessages(3);
        }
        // Resets the startup flag in the shared Config, so the next player starts as a fresh
        // launch.
        this.config.setStartupDone(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Taken before the switch and also used as the dot record's action time.
        this.lastActionTime = System.currentTimeMillis();
        this.config.resetVideoSettings();
        // Replaces the stored intent, so getIntent returns the new room's intent from here on.
        setIntent(intent);
        roomId = getIntent().getStringExtra("roomId");
        LogUtil.debug("swordroomid", "[onNewIntent] room id is " + roomId);
        // Clearing the line makes switchRoom request the new room without a line choice.
        currentLine = null;
        this.switchRoom(roomId, true);
        DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_recommend_count", "ac_player",
                roomId, "0");
    }

    private void releaseDanmakuState() {
        // A pending close is removed before closing now, so a queued close message cannot run
        // again on a later session.
        handler.removeMessages(msgCloseDanmaku);
        closeDanmaku();
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && isReceiverRegistered) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            isReceiverRegistered = false;
        }
        // Not only the receiver: EventBus is unregistered here too, so this must run only once,
        // when the activity ends.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors the followed state into the top panel. It is skipped if the widget has not been
     * injected.
     */
    public void onEventMainThread(FollowEvent event) {
        if (mUIPlayerInfoWidget != null) {
            mUIPlayerInfoWidget.setTopFollowStatus(event.getFollowed());
        }
    }

    private void closeDanmaku() {
        // The edit-status reset is posted to the handler and runs after this method returns.
        this.handler.post(new HideEditStatusTask(this));
        this.isDanmakuConnected = false;
        LogUtil.info(logTag, "[closeDanmaku]");
        if (danmukuClient != null) {
            danmukuClient.connect();
            // The field is nulled so connectDanmaku takes the cached client again next time.
            danmukuClient = null;
        }
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus();
            // The released view is hidden. initDanmaku makes it visible again and prepares it on
            // the next connection.
            danmakuView.release();
            danmakuView.setVisibility(View.GONE);
        }
    }

    /*
     * Builds the stream url from the room and the chosen resolution.
     */
    private String buildVideoUrl() {
        // The default stream is the RTMP base plus the live path, with streamQuality 2. For
        // example, base "X" with middle "Y" and resolution state 0 gives "X/Y".
        String videoUrl = this.roomBean.getRtmpUrl() + "/" + this.roomBean.getRtmpLive();
        if (hasBitrateOptions()) {
            JSONObject bitrateJson = JSON.parseObject(this.roomBean.getBitrate());
            LogUtil.info(logTag, "" + bitrateJson.getString("middle2"));
            // The bitrate streams are used only when a non-empty "middle" entry exists. Otherwise
            // the default URL is kept, and streamQuality is not changed in that case.
            if (bitrateJson.containsKey("middle") && !TextUtils.isEmpty(bitrateJson.getString("middle"))) {
                if (config.getVideoResolutionState() == MODE_ZERO) {
                    videoUrl = this.roomBean.getRtmpUrl() + "/" + bitrateJson.getString("middle");
                    streamQuality = 0;
                } else if (config.getVideoResolutionState() == MODE_ONE) {
                    videoUrl = this.roomBean.getRtmpUrl() + "/" + bitrateJson.getString("middle2");
                    streamQuality = 1;
                } else {
                    streamQuality = 2;
                }
            }
        } else {
            // A room with no bitrate options, bitrate "[]", always plays the default stream.
            streamQuality = 2;
        }
        return videoUrl;
    }

    private void initManagers() {
        // Run first in initConfig, because the volume sync there needs audioManager.
        userInfoManager = UserInfoManger.getInstance();
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    }

    @TargetApi(11) protected void initScreenAndDanmaku() {
        // Remeasures the screen, builds the danmaku view, makes toastUtils and pushes this
        // activity onto the manager stack. onDestroy removes it from the stack.
        screenHeight = DisPlayUtil.getScreenHeight(this);
        screenWidth = DisPlayUtil.getScreenWidth(this);
        danmakuView = new DanmakuSurfaceView(this);
        attachDanmakuView();
        toastUtils = new ToastUtils(this);
        // Balanced by removeActivity in onDestroy.
        DYActivityManager.getInstance().pushActivity(this);
    }

    final String getCurrentLine() {
        if (this.roomBean != null) {
            List lines = this.roomBean.getLines();
            if (lines != null && !lines.isEmpty()) {
                // The configured line index selects the room's line, so it must be below the list
                // size. With no room or no lines, the last cached value is returned, which may be
                // null.
                this.currentLine = (String) lines.get(this.config.getVideoLine());
            }
        }
        return this.currentLine;
    }

    /**
     * Restart player
     */
    final void restartVideo() {
        this.updateVideoState();
        // Starts a new player only from a stopped, destroyed or unknown state. Any playing state
        // leaves the current player alone.
        if (!isPlayingState()) {
            initVideoPlayer(buildVideoUrl());
        }
    }

    final void reconnectDanmaku() {
        // The inner repeat of the connected check has no effect. It reconnects only when the
        // application reports a network.
        if (!isDanmakuConnected() && SoraApplication.getInstance().isNetworkConnected()) {
            if (!isDanmakuConnected()) {
                requestDanmakuServer();
                // The reconnect message is posted only once, the first time, because the flag is
                // never set back here.
                if (!this.danmakuNotified) {
                    this.danmakuNotified = true;
                    postConnectEvent("弹幕服务器重新连接中...");
                }
                if (this.danmukuClient != null) {
                    this.danmukuClient.joinRoom(this.danmakuServerIp, this.danmakuServerPort);
                }
            }
        }
    }

    final void openNewUrl() {
        // A new URL resets the stall counter, so getStallDelay starts again at its shortest delay.
        this.stallCount = 0;
        LogUtil.debug("sword", "[openNewUrl] Video url is " + buildVideoUrl());
        // The loading overlay shows only when the room state is "1". Other states hide it.
        if ("1".equals(this.roomBean.getState())) {
            setLoadingMessage(true, connectingMessage);
        } else {
            setLoadingMessage(false, connectingMessage);
        }
        this.playState = PlayState.playStarted;
        // Uses the decoder value that initConfig recorded through setInitialized, taken before the
        // blocked-device override. initVideoPlayer reads isHardDecoder instead.
        mVideoView.setVideoPath(buildVideoUrl(), Config.getInstance(this).isInitialized());
        mUIPlayerInfoWidget.setBottomFocused(false);
        window_info_widget.setPlayPauseIcon(false);
        mUIPlayerInfoWidget.refreshTitle();
    }

    /**
     * Open timer
     */
    final void startTickTimer() {
        // Only one timer is created. CountdownTask runs after 1 second and then every second until
        // the timer is cancelled elsewhere.
        if (null == tickTimer) {
            tickTimer = new Timer();
            tickTimer.schedule(new CountdownTask(this), 1000L, 1000L);
        }
    }

    private boolean isUserLoggedIn() { return UserInfoManger.getInstance().hasNickname(); }

    final boolean isDanmakuConnected() { return this.isDanmakuConnected; }

    private boolean canSendDanmaku() {
        // Checks run in order and the first failure shows its toast. The cooldown check comes
        // last. For example, a cooldown of 5 shows a 5-second message and returns false.
        if (!isNetworkOk()) {
            toastUtils.showToast2("网络已断开");
        } else if (!isDanmakuConnected()) {
            toastUtils.showToast2("弹幕服务器没有连接成功");
        } else if (!UserInfoManger.getInstance().hasNickname()) {
            toastUtils.showToast2("未登录");
        } else if (this.phoneVerification == PhoneVerification.TRUE) {
            toastUtils.showToast2("您还没有验证手机号，验证后才可以发弹幕！");
        } else {
            if (this.danmakuCooldown > 0) {
				toastUtils.showToast2(String.format("您的发言CD还有%d秒", this.danmakuCooldown));
            } else {
                return true;
            }
        }
        return false;
    }

    public void sendDanmakuFromInput(EditText editText) {
        String danmuSentence = editText.getText().toString();
        if (canSendDanmaku()) {
            // Empty input only shows a hint. The field is cleared only after a send attempt, even
            // if the client was null.
            if (TextUtils.isEmpty(danmuSentence)) {
                toastUtils.showToast2("请输入弹幕");
            } else {
                try {
                    LogUtil.info(logTag, "[sendDanmu]22 content:" + danmuSentence);
                    if (danmukuClient != null) {
                        danmukuClient.subscribe(danmuSentence);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editText.getText().clear();
            }
        }
    }

    private void sendDanmakuText(String text) {
        LogUtil.debug(logTag, "[sendDanmu] content:" + text);

        if (canSendDanmaku()) {
            if (TextUtils.isEmpty(text)) {
                toastUtils.showToast2("请输入弹幕");
            } else {
                try {
                    LogUtil.info(logTag, "[sendDanmu]22 content:" + text);
                    if (danmukuClient != null) {
                        danmukuClient.subscribe(text);
                    }
                    // Set only after subscribe returns without throwing.
                    this.hasSentDanmaku = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bottom input widget is reset even when the send threw.
                mUIPlayerInfoWidget.resetBottomWidget();
            }
        }
    }

    void switchRoom(String RID, boolean willUpdTitle) {
        // Marked stopped so restartVideo will build a player once the new room data arrives.
        this.playState = PlayState.playStopped;
        // true tears down the current danmaku session and clears the chat list before the new room
        // loads.
        if (willUpdTitle) {
            closeDanmaku();
            postClearMsg();
        }

        roomId = RID;
        // Gift icons are reloaded for every room switch.
        loadGiftIcons();
        // RoomInfoCallback handles the reply. currentLine may be null, which callers use to ask
        // for the default line.
        APIHelper.getInstance().getRoomByRoomId(getApplicationContext(), RID, this.currentLine, new RoomInfoCallback(this));
    }

    private void requestRoomInfo() {
        // The loading text shows before the network check, and the no-network branch replaces it
        // with the failure text.
        setLoadingMessage(true, "直播视频连接中...");
        updateVideoState();
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            postToast("网络连接断开");
            setLoadingMessage(false, "播放失败，网络连接断开...");
        } else {
            // A UserInfoEvent received while paused is handled here, once.
            if (needUserInfoRefresh) {
                needUserInfoRefresh = false;
                refreshUserInfo();
            }
            loadGiftIcons();
            // RoomInitCallback handles the reply. No line is passed, unlike switchRoom.
            APIHelper.getInstance().getRoomByRoomId(getApplicationContext(), roomId, null,
                    new RoomInitCallback(this));
        }
    }

    public void showNotLive() {
        // Even an offline room connects to danmaku, so chat works, using the same sequence as
        // hideLoadingLayout.
        this.postToast("该房间还未开播");
        this.liveState = LiveState.CLOSE;
        updateVideoState();
        this.stopLoading();
        this.initDanmaku();
        this.updateDanmakuRate();
        if (this.isNetworkOk() && !this.isDanmakuConnected) {
            this.requestDanmakuServer();
            if (this.danmukuClient != null) {
                this.danmukuClient.login(this, this.danmakuServerIp, this.danmakuServerPort);
            }
        }
    }

    final void stopAllTasks() {
        // Each message id declared above except msgRefresh is removed, so no delayed reload or
        // retry fires after teardown.
        this.handler.removeMessages(msgAutoHide);
        this.handler.removeMessages(msgDanmakuStart);
        this.handler.removeMessages(msgReloadPlay);
        this.handler.removeMessages(msgReloadDanmaku);
        this.handler.removeMessages(msgReloadUrl);
        this.handler.removeMessages(msgRetryConnect);
        this.handler.removeMessages(msgRetryDanmaku);
        this.handler.removeMessages(msgCloseDanmaku);
        this.handler.removeMessages(msgNetworkChanged);
        this.handler.removeMessages(msgNetworkLost);
        this.handler.removeMessages(msgNetworkRestored);
        // The order is loading view, then player, then danmaku. The danmaku close also drops a
        // queued close message.
        this.stopLoading();
        this.destroyVideo();
        releaseDanmakuState();
    }

    public void showHostNotReady() {
        //Host not ready
        this.liveState = LiveState.CLOSE;
        // Hides the video view and still connects danmaku, so chat works before the host arrives.
        this.toastUtils.showToast2("主播还在赶来的路上呢...");
        this.mVideoView.setVisibility(View.GONE);
        this.mUIPlayerInfoWidget.refreshTitle();
        updateVideoState();
        this.stopLoading();
        this.initDanmaku();
        this.updateDanmakuRate();
        if (this.isNetworkOk() && !this.isDanmakuConnected) {
            this.requestDanmakuServer();
            if (this.danmukuClient != null) {
                this.danmukuClient.login(this, this.danmakuServerIp, this.danmakuServerPort);
            }

        }
    }

    public void gotoErrorPage(View v) { SwitchUtil.switchActivity(this, ConnectErrorActivity.class); }

    /**
     * Initialize config.
     */
    protected void initConfig() {
        // Managers come first, then the screen size and the shared Config. initConfig is called
        // from onCreate before the layout is sized.
        initManagers();
        screenHeight = DisPlayUtil.getScreenHeight(this);
        screenWidth = DisPlayUtil.getScreenWidth(this);
        config = Config.getInstance(this);
        // Records the decoder setting before the blocked-device check may turn hardware decoding
        // off. openNewUrl later reads this recorded value.
        config.setInitialized(config.isHardDecoder());
        // Blocked devices always use software decoding.
        if (DeviceUtils.isBlockedDevice()) {
            config.setHardDecoder(false);
        }
        config.resetVideoSettings();
        // A negative stored volume means none was saved. The current music stream volume, as a
        // system index, is stored instead.
        if (config.getVolume() < 0.0F) {
            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//跟系统同步
            Log.i(logTag, "volume:" + volume);
            config.setVolume(volume);
        }

        danmakuTextSize = config.getDanmakuSize();
        displayMode = config.getVideoAspectRatio();
        // Sets the transparency on the library's global default config, so it affects every
        // danmaku view.
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());
    }

    private boolean isModeTwo() {
        return config.getVideoLine() == 2;
    }

    private boolean isModeZeroTwo() {
        return config.getVideoLine() == 0 && 2 == config.getVideoResolutionState();
    }

    private boolean isModeZeroOne() {
        return config.getVideoLine() == 0 && 1 == config.getVideoResolutionState();
    }

    /**
     * Registers a global layout listener on the given view.
     */
    private void watchLayout(final View activityRootView) {
        // The listener is added and never removed in this class.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRootView));
    }

    public boolean isOwnerRoom() {
        // With no room loaded yet, the viewer is never treated as the owner.
        if (this.roomBean == null) {
            return false;
        }
        return this.roomBean.isOwnerRoom(this.userInfoManager.getConfigString("uid"));
    }

    @Override
    protected void onStop() {
        LogUtil.debug(logTag, "[onStop]");
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.info(logTag, "onWindowFocusChanged:");
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        // Undoes onResume: the page is tracked, the wake lock released, the timer saved, playback
        // and danmaku stopped, settings saved and audio muted.
        super.onPause();
        LogUtil.info(logTag, "[onPause]");
        UMengUtils.trackPageEndWithFlush(this, "直播播放器");
        releaseWakeLock();
        // A cancelled CountDownTimer cannot go on from where it stopped, so a new one is made with
        // the seconds left. For example, 90 seconds left gives a 90000 ms timer that onResume
        // starts.
        if (suspendTimer != null) {
            setSuspendTimerState(0);
            if (suspendTimer.remainingSeconds > 0) {
                suspendTimer = new SuspendTimerCount(suspendTimer.remainingSeconds * 1000L, 1000L);
            }
        }
        stopAllTasks();
        detachVolumeWidget();
        // Muted on pause and unmuted on resume and destroy.
        this.audioMuteManager.mute();
    }

    private boolean isPlayingState() {
        // Stopped, destroyed and unknown count as not playing. Every other play state counts as
        // playing.
        return this.playState == PlayState.playPreparing
                || this.playState == PlayState.playBuffering
                || this.playState == PlayState.playPaused
                || this.playState == PlayState.playResumed
                || this.playState == PlayState.playStarted;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(logTag, "[onStart]");
    }

    public boolean hasBitrateOptions() {
        if (this.roomBean != null) {
            LogUtil.info("tag", "bitrate:" + this.roomBean.getBitrate());
            // Only the literal "[]" counts as no options.
            return !"[]".equals(this.roomBean.getBitrate());
        }
        return false;
    }

    public RoomBean getRoomBean() {
        return this.roomBean;
    }

    public String getCateId() {
        // "0" before room data has arrived.
        return this.roomBean == null ? "0" : this.roomBean.getCateID();
    }

    public boolean canSendGift() {
        // The owner check comes before the login check, so the owner gets the own-room toast even
        // when not logged in.
        boolean canSend = false;
        if (isOwnerRoom()) {
            toastUtils.showToast2("自己的房间不能送鱼丸");
        } else if (!UserInfoManger.getInstance().hasNickname()) {
            toastUtils.showToast2("未登录");
        } else {
            canSend = true;
        }
        return canSend;
    }

    @Override
    public void onResult(String errorCode, String errorMessage, final String awardNum) {
        // The first string is passed on as the remaining seconds and the second as the validity
        // code. This argument order decides how handleAwardTime branches. The second ("0" when no
        // box is left) is also the count receiveAward checks.
        this.awardToken = awardNum;
        this.remainingAwardCount = errorMessage;
        handleRemainTime(errorCode, errorMessage);
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * Adds a danmaku locally; emote tags are stripped from the text.
     */
    void showLocalDanmaku(String msg, boolean borderStyle, int textColor) {
        // Nothing is added while danmaku is hidden or the text is empty.
        if (!this.isDanmakuShown || TextUtils.isEmpty(msg)) {
            return;
        }
        // A room tag is removed through Util.removeTag before display.
        if (msg.contains("[room=")) {
            msg = Util.removeTag(msg, "\\[room=\\]");
        }
        BaseDanmaku item = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (item != null) {
            // Emote tokens are removed. For example, "hi[emot:smile]" becomes "hi".
            item.text = msg.replaceAll("\\[emot:\\w+\\]", "");
            // Placed 50 ms after the base time, so it is scheduled just ahead of the current
            // drawing position.
            item.time = this.danmakuBaseTime + 50;
            item.textColor = textColor;
            int color = Color.argb(255, 0, 0, 0);//0xff000000;
            item.textShadowColor = color;
            // Only bordered items get a border color. sendLocalDanmaku passes true when the
            // nickname is the viewer's own.
            if (borderStyle) {
                color = Color.argb(255, 152, 245, 255);
                item.borderColor = color;
            }
            // The configured size is in dp and is converted to pixels for this screen.
            item.textSize = DisPlayUtil.dip2px(getApplicationContext(), this.danmakuTextSize);
            this.danmakuView.addDanmaku(item);
        }
    }


    void startPollingThread() {
        // WaitingLoopTask starts only when the isTicking flag is false. This method does not set
        // the flag.
        if (!this.isTicking) {
            new Thread(new WaitingLoopTask(this)).start();
        }
    }

    final int getStallDelay() {
        // The wait grows with repeated stalls. For example, stallCount 5 gives 10, 8 gives 60, 14
        // gives 300 and 21 gives 600.
        return this.stallCount > 20 ? 600 : (this.stallCount > 13 ? 300 : (this.stallCount > 7 ? 60 : 10));
    }

    private void triggerPanel() {
        Log.i(logTag, "[tiggerPannel]");
        this.mUIPlayerInfoWidget.refreshControlsVisibility();
    }

    public void hideSoftKeyboard() {
        // Hides the keyboard only when input is marked showing and the focused view has a window
        // token to hide from.
        if (isInputShowing && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    final void refreshVideo() {
        // The refresh click is recorded even when the reload cannot run.
        DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_refresh", "ac_player",
                roomId, "0");
        if (!isNetworkOk()) {
            this.stopLoading();
            this.toastUtils.showToast2("网络连接已断开!");
        } else {
            this.showMessageOverlay("视频重新加载...");
            LogUtil.debug(logTag, "[refresh]");
            this.connectingMessage = "直播视频连接中...";
            this.handler.sendEmptyMessage(msgReloadUrl);
        }
    }

    private void sendLocalDanmaku(String text) {
        if (canSendDanmaku()) {
            // Builds the viewer's own message locally with group "1" and result code "0". The
            // portrait chat list gets it through the event, and landscape also draws it on the
            // overlay.
            myDanmakuBean = new DanmukuBean();
            myUserInfo = new UserInfoBean();
            myUserInfo.setRoomGroup("1");
            myUserInfo.setUserGroup("1");
            myDanmakuBean.setUserInfo(myUserInfo);
            myDanmakuBean.setNickName(userInfoManager.getConfigString("nickname"));
            myDanmakuBean.setCol("0");
            myDanmakuBean.setResCode("0");
            myDanmakuBean.setContent(text);
            this.postDanmakuEvent(myDanmakuBean);
            // The overlay is drawn in white only in landscape. Portrait shows only the chat list
            // entry.
            if (this.orientation == ScreenOrientation.LANDSCAPE) {
                showLocalDanmaku(myDanmakuBean.getContent(), userInfoManager.isCurrentNickname(myDanmakuBean.getNickName()),
                        Color.parseColor("#FFFFFF"));
            }

        }
    }

    private void togglePause() {
        // Does nothing while offline or while the state is playStarted.
        if (this.isNetworkOk()
                && this.playState != PlayState.playStarted) {
            if (this.playState != PlayState.playBuffering && this.playState != PlayState.playPaused) {
                mVideoView.start2();
                mUIPlayerInfoWidget.setBottomFocused(false);
                window_info_widget.setPlayPauseIcon(false);
                this.playState = PlayState.playPaused;
            } else {
                mVideoView.pause();
                mUIPlayerInfoWidget.setBottomFocused(true);
                window_info_widget.setPlayPauseIcon(true);
                this.playState = PlayState.playResumed;
            }
        }
    }

    private void attachVolumeWidget() {
        if (mUIPlayerVolumeBrightnessWidget != null) {
            // Reapplies the saved volume and brightness settings on resume. detachVolumeWidget
            // saves them on pause.
            mUIPlayerVolumeBrightnessWidget.applyConfig(config);
        }
    }

    private void detachVolumeWidget() {
        if (mUIPlayerVolumeBrightnessWidget != null) {
            mUIPlayerVolumeBrightnessWidget.saveConfig(config);
        }
    }

    private void setBrightness(float brightness) {
        applyWindowBrightness(brightness);
    }

    /**
     * Returns the window brightness, or the system brightness when the window has none set.
     */
    public float getScreenBrightness() {
        // A window value of 0.01 or less, including the default of -1 meaning no override, falls
        // back to the system brightness.
        float normalBrightness = getWindow().getAttributes().screenBrightness;
        if (normalBrightness <= 0.01f) {
            normalBrightness = DisPlayUtil.getSystemBrightness(this);
        }
        LogUtil.debug("ZC_PlayerActivity", "getSettingBright:" + normalBrightness);
        return normalBrightness;
    }

    public String getOnlineCount() {
        // These getters return "0" or "" before room data has arrived.
        return this.roomBean != null ? this.roomBean.getOnline() : "0";
    }

    public String getOwnerWeight() {
        return this.roomBean != null ? this.roomBean.getOwerWeight() : "0";
    }

    public String getRoomName() {
        return this.roomBean != null ? this.roomBean.getName() : "";
    }

    private void applyWindowBrightness(float brightness) {
        LogUtil.debug(logTag, "setWindowScreenBright:" + brightness);
        // Sets a brightness for this window only, in the 0 to 1 range. The system setting is not
        // changed.
        WindowManager.LayoutParams windows = getWindow().getAttributes();
        windows.screenBrightness = brightness;
        getWindow().setAttributes(windows);
    }

    protected void receiveAward() {
        // Checks run in order: no network, then no boxes left, which switches the info page to
        // mode 2, then the verification dialog.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            new ToastUtils(this).showToast2("网络未连接");
        } else if (Integer.parseInt(remainingAwardCount) == 0) {
            setInfoPage(2);
            toastUtils.showToast2("您今天任务已过完，明天继续吧！");
        } else {
            TaskVerificationFragment taskVerificationFragment = new TaskVerificationFragment();
            // The verification dialog gets the code stored by onResult and the room id, and
            // reports back to this activity through onResult.
            taskVerificationFragment.configure(1, this.awardToken, roomId);
            taskVerificationFragment.setOnlineTaskCallBack(activityRef);
            taskVerificationFragment.show(activityRef.getSupportFragmentManager(), "TaskVerificationFragment");
        }
    }

    public void setInfoPage(int RID) {
        // Forwards the mode straight to the online yuwan widget, ignoring the parameter name.
        mUIPlayerInfoWidget.onLineYuWanWidget.setDisplayMode(RID);
    }

    /**
     * Posts the online yuwan UI update for the remaining time and validity code.
     *
     * @param remainSeconds Remaining time.
     * @param vaildCode     Validity code, "0" or another value.
     */
    public void handleAwardTime(String remainSeconds, String vaildCode) {
        // Time left with a nonzero code starts the countdown. Time left with code "0" retries. No
        // time left with "0" reloads the room, otherwise the controls are shown. For example,
        // ("180","1") starts a 180-second countdown.
        if (Long.parseLong(remainSeconds) > 0) {
            if ("0".equals(vaildCode)) {
                handler.post(new RetryLoadTask(this));
            } else {
                handler.post(new OnlineYuwanStartTask(this,remainSeconds));
            }
        } else if (Long.parseLong(remainSeconds) <= 0) {
            if ("0".equals(vaildCode)) {
                handler.post(new ReloadRoomTask(this));
            } else {
                handler.post(new ShowControlTask(this));
            }
        }
    }

    private void handleRemainTime(String remainSeconds, String errorCode) {
        LogUtil.debug("SLV186", "php返回剩余时间" + remainSeconds + "是否有效" + errorCode);
        // A minute is added to any value that is not "0". For example, "120" becomes "180". A
        // value like "00" is still parsed and gets the minute added.
        if (!remainSeconds.equals("0")) {
            remainSeconds = String.valueOf(Long.parseLong(remainSeconds) + 60);
        }
        // isLoggedIn is read once when the activity is constructed, so a login that happens later
        // does not enable this.
        if (this.isLoggedIn) {
            handleAwardTime(remainSeconds, errorCode);
        }
    }

    private void onAwardClicked() {
        this.receiveAward();
    }

    public boolean checkLogin() {
        // Like the other send checks, failure shows the not-logged-in toast.
        boolean loggedIn = UserInfoManger.getInstance().hasNickname();
        if (!loggedIn) {
            toastUtils.showToast2("未登录");
        }
        return loggedIn;
    }

    public void setSuspendTimerState(int state) {
        //Timed pause
        if (this.suspendTimer != null) {
            // 0 cancels and 1 starts the timer when suspend is enabled with a nonzero time. Other
            // values, or no timer, do nothing.
            switch (state) {
                case 0:
                    this.suspendTimer.cancel();
                    break;
                case 1:
                    if (config.isSuspended()) {
                        if (config.getSuspendTime() != 0) {
                            mUIPlayerInfoWidget.rightWidget.settingsWidget.timeText.setVisibility(View.VISIBLE);
                            this.suspendTimer.start();
                        }
                    }
                    break;
            }
        }
    }

    final void showRechargeDialog() {
        // A new dialog is made only when none is showing. It is not cancelable, so the user must
        // answer through RechargeDialogCallback.
        if (rechargeDialog == null || !rechargeDialog.isShowing()) {
            rechargeDialog = new MyAlertDialog(this);
            rechargeDialog.setMessage("您的鱼翅不足，请先充值鱼翅");
            rechargeDialog.showPositiveText("充值鱼翅");
            rechargeDialog.setEventCallBack(new RechargeDialogCallback(this));
            rechargeDialog.setCancelable(false);
            rechargeDialog.show();
        }
    }

    final void showFreeGiftDialog() {
        // A new dialog is created on every call, with no check for one already showing.
        MyAlertDialog taskDialog = new MyAlertDialog(this);
        taskDialog.setMessage("您的鱼丸不足，做任务可领取更多鱼丸");
        taskDialog.showPositiveText("免费领鱼丸");
        taskDialog.setEventCallBack(new TaskDialogCallback(this));
        taskDialog.setCancelable(false);
        taskDialog.show();
    }

    void sendGift(int itemIndex, Object[] giftParams) {
        // itemIndex indexes the room's gift list, so it must be within that list. Each attempt
        // records a send-gift dot with the gift id.
        GiftBean gift = this.roomBean.getGifts().get(itemIndex);
        String giftType = gift.getType();
        lastActionTime = System.currentTimeMillis();
        DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_send_gift",
                "ac_player", roomId, gift.getId());
        LogUtil.debug("SLV186", "send YuWan ID is " + gift.getId());
        // type "1": yuwan through the danmaku server, type "2": gift through the API
        if ("1".equals(giftType)) {
            LogUtil.debug("SLV186", "送鱼丸");
            this.sendGiftFromMenu(gift.getId());
        } else if ("2".equals(giftType)) {
            if (!this.isDanmakuConnected()) {
                toastUtils.showToast2("弹幕服务器没有连接成功");
                this.restoreGiftView(giftParams);
            } else {
                LogUtil.debug("SLV186",
                        "giftId=[" + gift.getId() + "]roomId is [" + roomId + "]owener_id is [" + roomBean.getOwner_uid() + "]");
                APIHelper.getInstance().sendGift(this, gift.getId(), roomBean.getOwner_uid(),
                        roomId, new GiftSendCallback(this, giftParams));
            }
        }
    }

    /**
     * giftViews[0] must be the gift Drawable and giftViews[1] its ImageView. The grey filter is
     * removed and the button re-enabled after a refused send.
     */
    public void restoreGiftView(Object[] giftViews) {
        ((Drawable) giftViews[0]).clearColorFilter();
        ((ImageView) giftViews[1]).setEnabled(true);
    }

    private Map<String, GiftBean> buildGiftMap(List<GiftBean> gifts) {
        // Keyed by gift id. If two gifts share an id, the later one in the list wins.
        giftMap = new HashMap<>();
        for (int i = 0; i < gifts.size(); i++) {
            giftMap.put(gifts.get(i).getId(), gifts.get(i));
        }
        return giftMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to the window widget first. The SMS window gets the result only if it
        // was ever created.
        this.window_info_widget.onShareResult(requestCode, resultCode, data);
        if (this.smsWindow != null) {
            this.smsWindow.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    View createIrregularityView(int errorType) {
        // Types 1 to 4 pick a notice layout, portrait or landscape by isLandscape. Any other type
        // returns null.
        View customView = null;
        LayoutInflater inflater = LayoutInflater.from(activityRef);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        switch (errorType) {
            case 1:
                if (!this.isLandscape) {
                    customView = inflater.inflate(R.layout.layout_anchor_irregularities_portrait, null);
                    TextView tvIrregularities = (TextView) customView.findViewById(R.id.tv_title_irregularities);
                    SpannableStringBuilder style = new SpannableStringBuilder(tvIrregularities.getText().toString());
                    // The spans cover characters 5 to 18 and 43 to 52 of the layout's title text,
                    // which must be at least 52 characters long or setSpan throws.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvIrregularities.setText(style);
                } else {
                    customView = inflater.inflate(R.layout.layout_anchor_irregularities, null);
                }
                // Type 2 does not set these params. Types 1, 3 and 4 fill the parent.
                customView.setLayoutParams(params);
                break;
            case 2:
                if (!this.isLandscape) {
                    customView = inflater.inflate(R.layout.layout_anchor_irregularities_pass_portrait, null);
                    ImageButton ibPass = (ImageButton) customView.findViewById(R.id.ib_anchor_irregularities_pass);
                    // Both pass layouts share the same click listener field.
                    ibPass.setOnClickListener(this.giftClickListener);
                } else {
                    customView = inflater.inflate(R.layout.layout_anchor_irregularities_pass, null);
                    ImageButton ibPass = (ImageButton) customView.findViewById(R.id.ib_anchor_irregularities_pass);
                    ibPass.setOnClickListener(this.giftClickListener);
                }
                break;

            case 3:
                if (!this.isLandscape) {
                    customView = inflater.inflate(R.layout.layout_visitor_irregularities_portrait, null);
                } else {
                    customView = inflater.inflate(R.layout.layout_visitor_irregularities, null);
                    // The landscape visitor notice gets a 10dp margin on each side.
                    int margin = DisPlayUtil.dip2px(this.activityRef, 10.0F);
                    params.setMargins(margin, margin, margin, margin);
                }
                customView.setLayoutParams(params);
                break;

            case 4:
                if (!this.isLandscape) {
                    customView = inflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                } else {
                    customView = inflater.inflate(R.layout.layout_supertube_irregularities, null);
                }
                customView.setLayoutParams(params);
                break;
        }
        return customView;
    }

    public SMSWindow getSmsWindow() {
        // Created on first use and then reused, so onActivityResult forwards results only after
        // this has been called.
        if (this.smsWindow == null) {
            this.smsWindow = new SMSWindow(this);
        }
        return this.smsWindow;
    }

    /**
     * Runs the periodic task immediately and then every 5 minutes.
     */
    private void schedulePeriodicTask(Timer dotRefreshTimer) {
        // With a null timer nothing is scheduled.
        if (dotRefreshTimer != null) {
            dotRefreshTimer.schedule(new PeriodicTask(this),
                    0L, 300000L);
        }
    }

    /**
     * Builds the player dot record fields.
     */
    final String[] buildDotData(String state) {
        // Nine fields in order: uid or "0", room id, view count, stream URL, line, a fixed "0",
        // device id, state, and the fixed code "1001". The room id field stays null when roomId is
        // null.
        String[] dotData = new String[9];
        dotData[0] = UserInfoManger.getInstance().hasNickname() ? UserInfoManger.getInstance().getConfigString("uid") : "0";
        if (this.roomId != null) {
            dotData[1] = this.roomId;
        }
        // State "0" reports the running dotCount. Any other state reports "0" and resets the
        // count.
        if ("0".equals(state)) {
            dotData[2] = String.valueOf(dotCount);
        } else {
            dotData[2] = "0";
            dotCount = 0;
        }
        // Calls buildVideoUrl, which needs a loaded roomBean and also updates streamQuality as a
        // side effect.
        dotData[3] = buildVideoUrl() == null ? "" : buildVideoUrl(); /* streamUrl */
        dotData[4] = getCurrentLine() == null ? "" : getCurrentLine();
        dotData[5] = "0";
        dotData[6] = SoraApplication.getInstance().getDeviceUuid() == null ? "" : SoraApplication.getInstance().getDeviceUuid();
        dotData[7] = state;
        dotData[8] = "1001";
        LogUtil.debug("DOTPLAYER", "Data is [0]-" + dotData[0] + "[1]-" + dotData[1] + "[2]-" + dotData[2] + "[3]-" + dotData[3]
                + "[4]-" + dotData[4] + "[5]-" + dotData[5] + "[6]-" + dotData[6] + "[7]-" + dotData[7] + "[8]-" + dotData[8]);
        return dotData;
    }

    private void loadGiftIcons() {
        // The callback is built fresh each time by createGiftIconCallback.
        APIHelper.getInstance().getGiftIcon(SoraApplication.getInstance(), createGiftIconCallback());
    }

    private GiftIconCallBack createGiftIconCallback() {
        return new GiftIconCallback(this);
    }

    final String findGiftEffectIcon(String giftId) {
        // Returns the broadcast icon of the first effect whose id matches. Entries with an empty
        // id are skipped, and no match gives "".
        if (giftEffects != null) {
            for (GiftEffectBean effect : giftEffects) {
                if (!TextUtils.isEmpty(effect.giftId) && effect.giftId.equals(giftId)) {
                    return effect.mobileBroadcastIcon;
                }
            }
        }
        return "";
    }

    class SuspendTimerCount extends CountDownTimer {
        /**
         * Whole seconds left, rounded down on each tick. For example, 90999 ms gives 90. onPause
         * uses it to rebuild the timer.
         */
        public long remainingSeconds;

        public SuspendTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the countdown text only when the last tick saw one second or less.
            if (remainingSeconds <= 1L) {
                mUIPlayerInfoWidget.rightWidget.settingsWidget.timeText.setVisibility(View.GONE);
            }
            // Once the suspend time runs out, the screen may sleep.
            releaseWakeLock();
            LogUtil.debug("clock", "[onFinish]");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Updated before the display, so onPause can rebuild the timer from the latest value.
            remainingSeconds = millisUntilFinished / 1000L;
            DateUtils.showCountdown(millisUntilFinished, mUIPlayerInfoWidget.rightWidget.settingsWidget.timeText);
        }
    }

    /**
     * Returning false from both handlers leaves the events to the gesture detector's other
     * handling.
     */
    private class MyGestureListener implements UIPlayerVolumeBrightnessWidget.GestureListener {

        @Override
        public boolean onSingleTap(MotionEvent e) {
            LogUtil.debug(logTag, "[onSingleTapConfirmed] ");
            hideSoftKeyboard();
            triggerPanel();
            return false;
        }


        @Override
        public boolean onDoubleTap2(MotionEvent e) {
            LogUtil.debug(logTag, "[onDoubleTap] ");
            return false;
        }

    }

    /**
     * One instance handles both info widgets. Bottom controls showing leaves fullscreen, and
     * hiding re-enters it.
     */
    class MyInfoListener implements UIPlayerInfoWidget.UIInfoListener {

        @Override
        public void onWidgetShow(int source, boolean show) {
            LogUtil.debug(logTag, "[onAnimationStart] type:" + source + ",show:" + show);
            // Only the bottom widget showing brings back the status and navigation bars.
            if (show && source == UIPlayerInfoWidget.SOURCE_BOTTOM) {// Controller Show.
                setFullscreenFlag(false);//Display navigation bar
                setVirtualKeyboardVisible(true);
            }
        }

        @Override
        public void onWidgetHide(int source, boolean show) {
            LogUtil.debug(logTag, "[onAnimationEnd] type:" + source + ",show:" + show);
            // Only the bottom widget hiding goes back to fullscreen and hides the navigation bar.
            if (!show && source == UIPlayerInfoWidget.SOURCE_BOTTOM) {
                setFullscreenFlag(true);//Hide navigation bar
                setVirtualKeyboardVisible(false);
            }
        }

        @Override
        public void onWidgetEvent(int eventType, Object obj, int number1, int number2) {
            LogUtil.debug(logTag, "[onEvent] type:" + eventType + ",obj:" + obj
                    + ",msg1:" + number1 + ",msg2:" + number2);
            // Any widget event counts as user activity and updates the time used by the dot
            // records.
            lastActionTime = System.currentTimeMillis();
            switch (eventType) {
                // Event 100 reloads the current stream when online, showing the switching text.
                // Offline it stops the loader and toasts.
                case 100:
                    // reload the current stream
                    if (!isNetworkOk()) {
                        stopLoading();
                        toastUtils.showToast2("网络连接已断开!");
                    } else {
                        connectingMessage = "切换中...";
                        handler.sendEmptyMessage(msgReloadUrl);
                    }
                    break;
                case 101:
                    // switch to the room in obj
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_livelist_item", "ac_player",
                            roomId, "0");
                    if (!isNetworkOk()) {
                        stopLoading();
                        toastUtils.showToast2("网络连接已断开!");
                    } else {
                        // Picking the room already shown only toasts. Another room clears the line
                        // and switches with a full danmaku reset.
                        if (roomBean != null && roomBean.getId().equals(obj)) {
                            stopLoading();
                            toastUtils.showToast2("您已进入该房间!");
                        } else {
                            connectingMessage = "切换中...";
                            LogUtil.debug(logTag, "[]room change");
                            currentLine = null;
                            switchRoom(obj.toString(), true);
                        }
                    }
                    break;
                case 102:
                    // hot word picked
                    LogUtil.debug(logTag, "点击热词项 发弹幕 关闭窗体");
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_hotword_item", "ac_player",
                            roomId, "0");
                    sendDanmakuText(obj.toString());
                    break;
                case 1001:
                    // decoder changed
                    if (!isNetworkOk()) {
                        stopLoading();
                        toastUtils.showToast2("网络连接已断开!");
                    } else {
                        showMessageOverlay("视频编码切换中...");
                        LogUtil.debug(logTag, "[]decoder change");
                        handler.sendEmptyMessage(msgReloadUrl);
                    }
                    break;
                case 1002:
                    // number1 is a percentage. For example, 60 sets the window brightness to 0.6.
                    // Zero or less is ignored.
                    if (number1 > 0) {
                        setBrightness(number1 / 100.f);
                    }
                    break;
                case 1003:
                    // number2 is the transparency percentage, applied to the global danmaku
                    // config. Zero or less is ignored.
                    if (number2 > 0) {
                        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(number2 / 100.f);
                    }
                    break;
                case 1004:
                    if (number2 > 0) {
                        // The new size applies to danmaku added after this. Zero or less is
                        // ignored.
                        danmakuTextSize = number2;
                    }
                    break;
                case 1005:
                    handler.post(new InfoTask(PlayerActivity.this, number1));
                    break;
                case 1007:
                    // suspend timer switched on (1) or off (0)
                    if (number1 == 1) {
                        // When switched on with a timer already running, the old one is cancelled
                        // and a fresh one starts from the full configured time.
                        if (suspendTimer != null) {
                            suspendTimer.cancel();
                            suspendTimer = null;
                            suspendTimer = new SuspendTimerCount(config.getSuspendTime(), 1000L);
                            suspendTimer.start();
                        } else {
                            if (config.isSuspended()) {
                                if (config.getSuspendTime() != 0) {
                                    suspendTimer = new SuspendTimerCount(config.getSuspendTime(), 1000L);
                                    suspendTimer.start();
                                }
                            }
                        }
                    } else if (number1 == 0 && suspendTimer != null) {
                        // Switching off cancels the timer but keeps the object, so onResume's
                        // setSuspendTimerState(1) can start it again.
                        suspendTimer.cancel();
                    }
                    break;
                case 1008:
                    // number1 is the layout mode, 8, 9 or 10, passed to setDanmakuLayoutMode.
                    if(number1 > 0) {
                        setDanmakuLayoutMode(number1);
                    }
                    break;
                case 1104:
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_send_danmu", "ac_player",
                            roomId, "0");
                    mUIPlayerInfoWidget.setTopVisibility(false);
                    LogUtil.info(logTag, "TYPE_PLAYER_DANMU_SEND:PID:" + android.os.Process.myPid());
                    sendDanmakuText(obj.toString());
                    break;
                case R.id.gift_item:
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime,
                            "v_p_send_yuwan", "ac_player", roomId, "0");
                    LogUtil.debug("SLV186", "横屏礼物");
                    // obj carries the gift drawable and view. Each refused send restores them so
                    // the button is usable again.
                    if (isOwnerRoom()) {
                        toastUtils.showToast2("自己的房间不能送礼物!");
                        restoreGiftView((Object[]) obj);
                    } else if (loginConflictState == 1) {
                        postToast("赠送失败，账号在其他设备上登录!");
                        restoreGiftView((Object[]) obj);
                    } else {
                        sendGift(number2, (Object[]) obj);
                    }
                    break;
                case R.id.recharge_btn:
                    // Flags the next configuration change, so onConfigurationChanged only toggles
                    // the panel.
                    isRechargePending = true;
                    startActivity(new Intent(PlayerActivity.this, RechargeActivity.class));
                    break;
                case R.id.btn_share:
                    LogUtil.debug("cici", "btn_share1");
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_l_share", "ac_player",
                            roomId, "0");
                    faceEditWidget.hideFacePanel();
                    faceEditWidget.hideGiftPanel();
                    // Sharing needs the room data, so it is ignored until room info has been
                    // obtained.
                    if (roomInfoState == ObtainRoomInformation.TRUE) {
                        window_info_widget.showShare(roomBean, PlayerActivity.this, main_layout);
                    }
                    break;
                case R.id.play_pause:
                case R.id.pause_btn:
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_pause", "ac_player",
                            roomId, "0");
                    // The controls are scheduled to auto-hide after each pause or resume tap.
                    togglePause();
                    mUIPlayerInfoWidget.scheduleControlsHideShort();
                    break;
                case R.id.play_refresh:
                    // The refresh id goes through the handler. It is not among the ids
                    // stopAllTasks removes.
                    handler.sendEmptyMessage(msgRefresh);
                    break;
                case R.id.view_player_enableDanmaku:
                    Log.i(logTag, "isDanmakuShowed:" + isDanmakuShown);
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_danmu", "ac_player",
                            roomId, "0");
                    // Hiding pauses drawing and clears the view. Showing clears old items and
                    // resumes from time 0. The bottom widget's hidden state follows the danmaku
                    // state.
                    if (isDanmakuShown) {
                        danmakuFrameRate = 15;
                        danmakuView.hideAndPauseDrawTask();
                        danmakuView.clear();
                        isDanmakuShown = false;
                        toastUtils.showToast2("已关闭弹幕");
                        mUIPlayerInfoWidget.setBottomHidden(true);
                    } else {
                        LogUtil.info(logTag, "show");
                        danmakuFrameRate = 16;
                        danmakuView.removeAllDanmakus();
                        danmakuView.showAndResumeDrawTask(0L);
                        isDanmakuShown = true;
                        toastUtils.showToast2("已打开弹幕");
                        mUIPlayerInfoWidget.setBottomHidden(false);
                    }
                    mUIPlayerInfoWidget.scheduleControlsHideShort();
                    break;
                case R.id.view_player_danmakuContent:
                    LogUtil.info(logTag, "view_player_danmakuContent");
                    // Opening the danmaku input stops animations and auto-hide, so the controls
                    // stay up while typing.
                    mUIPlayerInfoWidget.cancelAnimations();
                    setKeepScreenOn(false);
                    mUIPlayerInfoWidget.setBottomWidgetLocation(false);
                    mUIPlayerInfoWidget.applyTopVisibility(false, true);
                    mUIPlayerInfoWidget.cancelAutoHide();
                    hasSentDanmaku = false;
                    break;
                case R.id.player_online_yuwan_image:
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_online_yuwan", "ac_player",
                            roomId, "0");
                    // The remaining watch time is shown only to logged-in users, and only once the
                    // online yuwan task exists.
                    if (checkLogin()) {
                        if (onlineYuwanTask != null) {
                            LogUtil.debug("sword", "时间图片");
                            toastUtils.showToast2("您还需累计观看" + DateUtils
                                    .formatDuration(onlineYuwanTask.getCountdownSeconds())
                                    + "才能完成任务");
                        }
                    }
                    break;
                case R.id.player_online_yuwan_award:
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_online_yuwan", "ac_player",
                            roomId, "0");
                    // Goes through receiveAward, so the network and remaining-box checks apply.
                    onAwardClicked();
                    break;
                case R.id.back_view:
                case R.id.view_player_topPanel_vedioTitle:
                    // Back and the title both leave landscape, and the return to portrait is
                    // finished in onConfigurationChanged.
                    exitLandscape();
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_p_back", "ac_player",
                            roomId, "0");
                    break;
                case R.id.view_player_line:
                    mUIPlayerInfoWidget.showLineList();
                    break;
                case R.id.window_info_layout:
                    faceEditWidget.hideFacePanel();
                    faceEditWidget.hideGiftPanel();
                    break;
                case R.id.btn_back:
                    DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_l_back", "ac_player",
                            roomId, "0");
                    faceEditWidget.hideFacePanel();
                    faceEditWidget.hideGiftPanel();
                    // The panels are hidden before finishing, so neither is left open.
                    finishActivity();
                    break;
                case R.id.btn_full:
                    LogUtil.debug("cici", "btn_full1");
                    // number2 == 2 records a video-click dot and any other value a fullscreen dot.
                    // The action itself is the same.
                    if (number2 == 2) {
                        DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_l_video", "ac_player",
                                roomId, "0");
                    } else {
                        DotManager.recordRoomDot("" + lastActionTime, "" + pageStartTime, "v_l_fullscreen", "ac_player",
                                roomId, "0");
                    }
                    // Rotation happens only for a live room whose info has been obtained. The face
                    // panel is closed and the present button reset first.
                    if (liveState == LiveState.OPEN) {
                        faceEditWidget.hideFacePanel();
                        faceEditWidget.resetPresentButton();
                        if (roomInfoState == ObtainRoomInformation.TRUE) {
                            enterLandscapeRotate();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
