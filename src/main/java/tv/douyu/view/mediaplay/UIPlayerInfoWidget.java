/*
 * Hosts the player's overlay (top bar, bottom bar, lock button, side panels for settings, live
 * list, hot words and gifts, and the online counter) inflated from one layout, and routes every
 * event those child widgets report through one shared MYEventListener. That listener either acts
 * itself (locking, opening a side panel, recording a dot) or forwards the event to the registered
 * UIInfoListener, some of them after a delay through the handler. Auto-hide uses two handler
 * messages: MSG_HIDE_CONTROLS_LATE re-runs refreshControlsVisibility, and MSG_HIDE_CONTROLS slides
 * the lock button out. The otherShow flag marks an open side panel, and setPlayerActivity must be
 * called before events arrive, since several paths call playerActivity without a null check.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.PlayerActivity;

public class UIPlayerInfoWidget extends FrameLayout {

	private static final String TAG = "ZC_UIPlayerInfoWidget";
	/**
	 * Both message codes are negative, which keeps them apart from the event types 100 and 101
	 * that onUIEvent posts through the same handler.
	 */
	private static final int MSG_HIDE_CONTROLS = -100;
	private static final int MSG_HIDE_CONTROLS_LATE = -102;
	private static final long DELAY_LOCK_HIDE_MS = 3000;
	private static final long DELAY_CONTROLS_HIDE_MS = 5000;
	private static final long DELAY_CONTROLS_HIDE_SHORT_MS = 1000;
	/** top */
	public static int SOURCE_TOP = 1;

	/** bottom */
	public static int SOURCE_BOTTOM = 2;

	/** lock */
	public static int SOURCE_LOCK = 3;

	private UIPlayerTopWidget topWidget;
	private UIPlayerBottomWidget bottomWidget;
	UIPlayerLockWidget lockWidget;
	public UIPlayerRightWidget rightWidget;
	public UIPlayerYuWanWidget yuWanWidget;
	private UIPlayerYuWanSendWidget yuWanSendWidget;
	private UIPlayerLeftWidget leftWidget;
	public UIPlayerOnLineYuWanWidget onLineYuWanWidget;
	ToastUtils toastUtils;

	/**
	 * Set on each UI event and sent as the first field of every dot record.
	 */
	private long lastEventTime;

	private Context context;

	/**
	 * While true, refreshControlsVisibility closes the side panels instead of toggling the bars;
	 * resetSideWidgets clears it.
	 */
	private boolean otherShow;//线路、设置、直播列表、热词、赠送鱼丸面板显示时为true
	/**
	 * Width passed to setTopWidgetLocation; the margin helpers subtract it from the real screen
	 * width.
	 */
	private int widgetWidth = 0;
	/**
	 * While true, refreshControlsVisibility returns at once, so a pending delayed hide does
	 * nothing.
	 */
	private boolean ignoreAutoHide;
	PlayerActivity playerActivity;
	UIInfoListener infoListener;

	public UIPlayerInfoWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UIPlayerInfoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public UIPlayerInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * All child widgets share one listener instance, so every click or animation event ends up in
	 * MYEventListener.onUIEvent.
	 */
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_player_info_widget, this);
		topWidget = (UIPlayerTopWidget) findViewById(R.id.player_top_widget);
		bottomWidget = (UIPlayerBottomWidget) findViewById(R.id.player_bottom_widget);
		lockWidget = (UIPlayerLockWidget) findViewById(R.id.player_lock_widget);
		rightWidget = (UIPlayerRightWidget) findViewById(R.id.player_right_widget);
		yuWanWidget = (UIPlayerYuWanWidget) findViewById(R.id.player_yuwan_widget);
		yuWanSendWidget = (UIPlayerYuWanSendWidget) findViewById(R.id.player_yuwan_send_widget);
		leftWidget = (UIPlayerLeftWidget) findViewById(R.id.player_left_widget);
		onLineYuWanWidget = (UIPlayerOnLineYuWanWidget) findViewById(R.id.player_online_yuwan_widget);

		MYEventListener listener = new MYEventListener();
		topWidget.setListener(listener);
		rightWidget.setListener(listener);
		bottomWidget.setListener(listener);
		yuWanWidget.setListener(listener);
		lockWidget.setListener(listener);
		leftWidget.setListener(listener);
		onLineYuWanWidget.setListener(listener);
		toastUtils = new ToastUtils(context);
	}

	public void setPlayerActivity(PlayerActivity playerActivity) {
		this.playerActivity = playerActivity;
		if (playerActivity != null)
			topWidget.updateHeader(playerActivity.hasBitrateOptions(), playerActivity.getRoomName());
	}

	public void setListener(UIInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	public void setTopFollowStatus(boolean isFollowed) {
		topWidget.setFollowStatus(isFollowed);
	}

	public boolean isLocked() {
		return lockWidget.isLocked();
	}

	/**
	 * widgetWidth is stored before the three follow-up calls because they all read it; e.g. a 1920
	 * px screen with width 1600 gives the online counter a right margin and the lock a left margin
	 * of 320.
	 */
	public void setTopWidgetLocation(int width) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topWidget.getLayoutParams();
		lp.topMargin = DeviceUtils.getStatusBarHeightReflect(context);
		lp.width = width;
		topWidget.setLayoutParams(lp);
		widgetWidth = width;
		setBottomWidgetLocation(true);
		updateOnLineYuWanMargin();
		updateLockMargin();
	}

	public void updateOnLineYuWanMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) onLineYuWanWidget.getLayoutParams();
		lp.rightMargin = DeviceUtils.getRealScreenWidth(context) - widgetWidth;
		onLineYuWanWidget.setLayoutParams(lp);
	}

	public void updateLockMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lockWidget.getLayoutParams();
		lp.leftMargin = DeviceUtils.getRealScreenWidth(context) - widgetWidth;
		lockWidget.setLayoutParams(lp);
	}

	public void setBottomWidgetLocation(boolean isLayoutBottomScreen) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
		// The bottom bar is sized to the same width as the top bar.
		lp.width = widgetWidth;
		bottomWidget.setLayoutParams(lp);
	}

	/**
	 * Checks in priority order: while locked, only the lock button is shown and its fade is
	 * rescheduled; with a side panel open, the panels close; otherwise the bars toggle. The
	 * delayed MSG_HIDE_CONTROLS_LATE also lands here, so with the top bar visible needShowAll is
	 * false and showTopBottom(false) hides everything.
	 */
	public void refreshControlsVisibility() {
		LogUtil.debug(TAG, "[showTopBootom] mOtherShow:" + otherShow);
		if (ignoreAutoHide) {
			return;
		}
		if (lockWidget.isLocked()) {
			scheduleLockHide();
		} else if (otherShow) {
			resetSideWidgets();
		} else {
			//如果top和bottm都隐藏，则全部显示
			boolean needShowAll = topWidget.isHidden() && (bottomWidget.isHidden());
			showTopBottom(needShowAll);
		}
	}

	/**
	 * Any pending hide is dropped first, so the lock button fades 3 s after the most recent tap
	 * rather than an earlier one.
	 */
	private void scheduleLockHide() {
		if (lockWidget.isHidden())
			lockWidget.animateIn();
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		handler.removeMessages(MSG_HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, DELAY_LOCK_HIDE_MS);
	}

	/** 关键函数 */
	private void showTopBottom(boolean toShow) {
		// The fullscreen flag is set to the opposite of toShow, so system bars appear together
		// with the overlay. The lock button follows the bars only while unlocked, because once
		// locked it runs on its own 3 s timer.
		LogUtil.debug(TAG, "[showTopBootom] show:" + toShow);
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		if (toShow)
			playerActivity.setKeepScreenOn(true);
		topWidget.setVisible(toShow);
		bottomWidget.setBottomShown(toShow);
		onLineYuWanWidget.setVisible(toShow);
		playerActivity.setFullscreenFlag(!toShow);
		if (!lockWidget.isLocked())
			lockWidget.setLockShown(toShow);
	}

	/**
	 * Stops the pending auto-hide and ends the running bar animations; the lock button is left
	 * alone while locked.
	 */
	public void cancelAnimations() {
		LogUtil.debug(TAG, "[cancelAnimation]");
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		topWidget.release();
		bottomWidget.finishAnimation();
		onLineYuWanWidget.release();

		if (!lockWidget.isLocked())
			lockWidget.cancelLockAnimation();
	}

	/**
	 * Handler built without a Looper, so it runs on the thread that created the view. Unknown
	 * codes, such as the 100 and 101 events posted with a delay, reach the default branch and go
	 * to infoListener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_HIDE_CONTROLS_LATE:
				refreshControlsVisibility();
				break;
			case MSG_HIDE_CONTROLS:
				lockWidget.animateOut();
				break;
			default:
				if (infoListener != null)
					infoListener.onWidgetEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
				break;
			}
		}
	};

	/**
	 * The type is either a fixed event code or the resource id of the clicked view.
	 */
	public class MYEventListener implements UIEventListener {

		@Override
		public void onUIEvent(int type, Object obj, int msg1, int msg2) {

			lastEventTime = System.currentTimeMillis();
			LogUtil.debug(TAG, "[onEvent] type:" + type + ",obj:" + obj + ",msg1:" + msg1 + ",msg2:" + msg2);
			switch (type) {
			case 100:
				topWidget.refreshLineName();
				//继续执行101的处理
			case 101:
				resetSideWidgets();
				// The side panels close at once, and the event is forwarded 500 ms later through
				// the handler's default branch with the same type, msg1, msg2 and obj.
				handler.sendMessageDelayed(handler.obtainMessage(type, msg1, msg2, obj), 500);
				break;
			// Keeps the overlay from auto-hiding while the activity goes fullscreen and hides the
			// virtual keys.
			case 1000:
			case 6004:
				cancelAutoHide();
				playerActivity.setFullscreenFlag(true);
				playerActivity.setVirtualKeyboardVisible(false);
				break;
			// 500x codes report a widget starting to show and 600x codes a widget finishing;
			// dispatchEvent turns them into onWidgetShow and onWidgetHide.
			case 5001:
			case 5002:
			case 5003:
			case 6001:
			case 6002:
			case 6003:
				dispatchEvent(type, obj, msg1, msg2);

				// 1500 with msg2 0 is what the left widget sends once its hot words panel has
				// finished sliding out after a dismiss, so the bars hide with it.
				if (msg1 == 1500 && msg2 == 0) {
					bottomWidget.setHotWordTextColor(false);
					showTopBottom(false);
				}
				break;
			// msg1 is 1 when the lock widget has just switched to locked. Any earlier lock-fade
			// timer is dropped so it cannot hide the button mid-toggle. Locking hides the bars and
			// schedules the fade; unlocking shows the bars again.
			case R.id.player_lock_image:
				DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_lock",
						"ac_player", "0", "0");
				handler.removeMessages(MSG_HIDE_CONTROLS);
				if (msg1 == 1) {
					playerActivity.setScreenOrientation(false);
					showTopBottom(false);
					playerActivity.hideSoftKeyboard();
					handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, DELAY_LOCK_HIDE_MS);
					playerActivity.handler.post(new Runnable() {
						@Override
						public void run() {
							playerActivity.showMessageOverlay("已锁屏");

						}
					});
				} else {
					playerActivity.setScreenOrientation(true);
					showTopBottom(true);

					playerActivity.handler.post(new Runnable() {
						@Override
						public void run() {
							playerActivity.showMessageOverlay("已开锁");

						}
					});
				}
				break;
			case R.id.view_player_config:
				DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_setting",
						"ac_player", "0", "0");
				// Bars are hidden before the settings panel opens, so the two do not overlap.
				if (playerActivity != null) {
					setAllVisible(false);
					playerActivity.setVirtualKeyboardVisible(false);
					rightWidget.showSettings(playerActivity.getScreenBrightness());
					otherShow = true;

				}
				break;
			case R.id.tv_follow_status:
				DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_follow", "ac_player", "0",
						"0");
				if (playerActivity != null && playerActivity.getRoomBean() != null) {
					FollowManager.getInstance(playerActivity, playerActivity.getRoomBean()).onFollowClick();
				}
				break;
			// When opening, only the bottom bar stays visible (applyVisibility(false, true,
			// false)) so the hot words panel sits beside the input; closing also hides the bars.
			case R.id.hotword://弹幕
				DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_hotword", "ac_player", "0",
						"0");
				if (playerActivity != null) {
					bottomWidget.hideKeyboard();
					if (leftWidget.isHotWordsHidden()) {
						applyVisibility(false, true, false);
						leftWidget.showHotWords(playerActivity.getCateId(),bottomWidget);
						otherShow = true;
					} else {
						leftWidget.hideHotWords(bottomWidget);
						showTopBottom(false);
						otherShow = false;
					}
				}

				break;
			case R.id.view_player_yuwan_btn:
				// 鱼丸
				DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_gift", "ac_player", "0",
						"0");
				// Without a nickname the break skips the whole gift panel path; the toast is
				// posted to this view's handler.
				if (!UserInfoManger.getInstance().hasNickname()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastUtils.showToast2("未登录");
						}
					});
					break;
				}
				if (playerActivity != null) {
					// The hot words panel is closed first, so only one side panel is open at a
					// time.
					if (!leftWidget.isHotWordsHidden()) {
						leftWidget.hideHotWords(bottomWidget);
					}
					bottomWidget.hideKeyboard();
					// Per setAllVisible(false, true), the second argument only selects the
					// fullscreen flag, so the bottom bar is hidden too.
					setAllVisible(false, true);
					yuWanWidget.updateYuwan(playerActivity.getOnlineCount(), playerActivity.getOwnerWeight());
					yuWanWidget.setGiftVisible(true);
					otherShow = true;
					playerActivity.setVirtualKeyboardVisible(false);
				}
				break;
			case R.id.live_list_btn:
				DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_livelist", "ac_player", "0",
						"0");
				if (playerActivity != null) {
					setAllVisible(false);
					playerActivity.setVirtualKeyboardVisible(false);
					rightWidget.showLiveList(playerActivity.getRoomBean());
					otherShow = true;
				}
				break;
			default:
				// Any other event restarts the 5 s hide timer and is forwarded at once.
				scheduleControlsHide();
				//预留消息处理
				if (infoListener != null)
					infoListener.onWidgetEvent(type, obj, msg1, msg2);
				break;
			}
		}
	}

	/**
	 * Removing first leaves at most one pending hide, so each call restarts the countdown.
	 */
	public void scheduleControlsHide() {
		//延迟5秒钟隐藏自己
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS_LATE, DELAY_CONTROLS_HIDE_MS);
	}

	public void scheduleControlsHideShort() {
		//延迟1秒钟隐藏自己
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS_LATE, DELAY_CONTROLS_HIDE_SHORT_MS);
	}

	public void setAllVisible(boolean visible) {
		setAllVisible(visible, visible);
	}

	/**
	 * Only visibleTop decides what is shown: visibleBottom goes to applyTopVisibility's
	 * needAnimate. Example: (false, true) sets the fullscreen flag to false and hides the top,
	 * bottom, lock and online counter.
	 */
	public void setAllVisible(boolean visibleTop, boolean visibleBottom) {

		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		applyTopVisibility(visibleTop, visibleBottom);
		setBottomVisibility(visibleTop);
		setLockVisibility(visibleTop);
		setOnLineYuWanVisibility(visibleTop);
		if (visibleTop) scheduleControlsHide();

	}

	/**
	 * Returns true when the top widget reports itself hidden.
	 */
	public boolean isTopWidgetShowing() {
		return topWidget.isHidden();
	}

	/**
	 * Unlike setAllVisible, the bottom bar follows its own argument and no new auto-hide is
	 * scheduled.
	 */
	public void applyVisibility(boolean isTopShown, boolean isBottomShown, boolean needAnimate) {
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		applyTopVisibility(isTopShown, needAnimate);
		setBottomVisibility(isBottomShown);
		setLockVisibility(isTopShown);
		setOnLineYuWanVisibility(isTopShown);

	}

	public void scheduleHideDelayed(long byDelayMS) {
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS_LATE, byDelayMS);
	}

	public void hideBottomWidget() {
		LogUtil.debug(TAG, "[showTopBootom] mOtherShow:" + otherShow);
		bottomWidget.setBottomShown(false);
	}

	/**
	 * needAnimate only chooses the fullscreen flag: true clears it, false sets it.
	 */
	public void applyTopVisibility(boolean isTopShown, boolean needAnimate) {
		if (needAnimate) playerActivity.setFullscreenFlag(false);
		else playerActivity.setFullscreenFlag(true);

		setTopVisibility(isTopShown);
	}

	/**
	 * These four setters switch between VISIBLE and GONE directly, without the animations that
	 * showTopBottom's calls use.
	 */
	public void setTopVisibility(boolean isTopShown) {
		if (isTopShown) topWidget.setVisibility(View.VISIBLE);
		else topWidget.setVisibility(View.GONE);

	}

	public void setBottomVisibility(boolean isTopShown) {
		if (isTopShown) bottomWidget.setVisibility(View.VISIBLE);
		else bottomWidget.setVisibility(View.GONE);
	}

	public void setLockVisibility(boolean isTopShown) {
		if (isTopShown) lockWidget.setVisibility(View.VISIBLE);
		else lockWidget.setVisibility(View.GONE);
	}

	public void setOnLineYuWanVisibility(boolean isTopShown) {
		if (isTopShown) {
			onLineYuWanWidget.setVisibility(View.VISIBLE);
		} else onLineYuWanWidget.setVisibility(View.GONE);
	}

	/**
	 * Enabling input may show the top bar without animation and restarts the 5 s hide; disabling
	 * it cancels the pending hide so the bars stay.
	 */
	public void setBottomInputMode(boolean inputVisibility, boolean showTop) {

		bottomWidget.setInputEnabled(inputVisibility);

		if (inputVisibility) {
			if (showTop) applyTopVisibility(true, false);
			scheduleControlsHide();
		} else {
			cancelAutoHide();
		}
	}

	public void setIgnoreAutoHide(boolean ignore) {
		// The pending hide is cancelled before the flag changes, so a refresh already queued
		// cannot run under the old setting.
		cancelAutoHide();
		ignoreAutoHide = ignore;
	}

	public void cancelAutoHide() {
		handler.removeMessages(MSG_HIDE_CONTROLS_LATE);
	}

	/**
	 * Receives forwarded events; for show and hide, source is one of the SOURCE_ constants taken
	 * from msg1, and isTopShow is true when msg2 is 1.
	 */
	public interface UIInfoListener {
		public void onWidgetEvent(int event, Object obj, int arg1, int arg2);

		public void onWidgetShow(int source, boolean isTopShow);

		public void onWidgetHide(int source, boolean isTopShow);
	}

	public void resetBottomWidget() {

		bottomWidget.clearInput();
	}

	public void dismissYuWanWidget(String goodName) {
		yuWanWidget.refreshUserInfo();
	}

	public boolean isOtherShow() {
		return otherShow;
	}

	public void setSendEditStatus(boolean isSend) {
		bottomWidget.setSendEditStatus(isSend);
	}

	public void setBottomExpanded(boolean b) {
		bottomWidget.setBottomPlaceholder(b);
	}

	public void setBottomFocused(boolean b) {
		bottomWidget.setPlayPauseIcon(b);
	}

	public void setBottomHidden(boolean b) {
		bottomWidget.setDanmakuIcon(b);
	}

	/**
	 * Requires playerActivity to be set; there is no null check here.
	 */
	public void refreshTitle() {
		topWidget.setTitleName(playerActivity.getRoomName());
		topWidget.setLineName(playerActivity.hasBitrateOptions());
	}

	/**
	 * Example: type 6001, msg1 1 (SOURCE_TOP), msg2 1 restarts the 5 s hide and calls
	 * onWidgetHide(1, true); type 5002, msg1 3, msg2 0 calls onWidgetShow(3, false). The timer
	 * restart happens even when no listener is set.
	 */
	private void dispatchEvent(int type, Object obj, int msg1, int msg2) {
		if (type > 6000 && msg2 == 1 && msg1 == SOURCE_TOP) {
			scheduleControlsHide();
		}
		if (infoListener == null) return;
		if (type < 6000 && type > 5000)
			infoListener.onWidgetShow(msg1, msg2 == 1);
		else if (type > 6000) infoListener.onWidgetHide(msg1, msg2 == 1);
	}

	/** 开启某一项的时候需要关闭侧面板 */
	private void resetSideWidgets() {
		// Also clears otherShow, so the next refresh toggles the bars again.
		rightWidget.hide();
		yuWanWidget.hideView();
		leftWidget.hideHotWords(bottomWidget);
		otherShow = false;
	}

	public void showLineList() {
		// The last dot field carries the current video resolution state from Config.
		DotManager.recordRoomDot(lastEventTime + "", PlayerActivity.pageStartTime + "", "v_p_line", "ac_player", "0",
				Config.getInstance(context).getVideoResolutionState() + "");
		if (playerActivity != null) {
			setAllVisible(false);
			rightWidget.showLineChange(playerActivity.hasBitrateOptions(), playerActivity.getRoomBean());
			otherShow = true;
			playerActivity.setVirtualKeyboardVisible(false);
		}
	}
}
