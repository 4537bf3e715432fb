/*
 * Dispatches integer-coded messages to PlayerActivity methods on the thread of this handler's
 * looper. Other classes here feed it: RoomInitCallback sends 1907, 1905 and 1634; RoomInfoCallback
 * sends 819 and 1906; KeyboardLayoutListener sends 1361, with arg1 chosen by the keyboard gap.
 * Most cases are direct calls, 34 and 1361 branch on arg1, and unknown codes fall to default and
 * are ignored.
 */
package tv.douyu.view.activity;

import android.os.Handler;
import android.os.Message;

import tv.douyu.misc.util.LogUtil;

/**
 * 播放器 Handler，处理 34/136/819/1905-1907 等分发消息
 */
class PlayerMessageHandler extends Handler {

    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 34:
                // When arg1 is not 1 and isNetworkOk returns false, nothing changes, so isPaused
                // keeps its previous value.
                if (msg.arg1 == 1) {
                    activity.stopLoading();
                    activity.isPaused = false;
                    ++activity.dotCount;
                } else if (activity.isNetworkOk()) {
                    activity.setVideoDisplayMode(activity.danmakuSentCount);
                    activity.isPaused = true;
                }
                break;
            case 136:
                activity.refreshVideo();
                break;
            case 819:
                activity.openNewUrl();
                break;
            case 1361:
                // arg1 1 arrives when the keyboard gap falls to 100 px or less. It leaves bottom
                // input mode, allows auto-hide again, keeps the screen on and clears
                // isInputShowing. The top area is hidden with a short auto-hide only after a
                // danmaku has been sent. arg1 0, for a gap over 100, enters input mode and
                // suspends auto-hide.
                if (msg.arg1 == 1) {
                    activity.mUIPlayerInfoWidget.setIgnoreAutoHide(false);
                    activity.mUIPlayerInfoWidget.setBottomInputMode(true, false);
                    activity.setKeepScreenOn(true);
                    activity.mUIPlayerInfoWidget.setBottomWidgetLocation(true);
                    if (activity.hasSentDanmaku) {
                        activity.mUIPlayerInfoWidget.applyTopVisibility(false, false);
                        activity.mUIPlayerInfoWidget.scheduleControlsHideShort();
                    }
                    activity.isInputShowing = false;
                } else {
                    activity.mUIPlayerInfoWidget.setBottomInputMode(false, false);
                    activity.mUIPlayerInfoWidget.setIgnoreAutoHide(true);
                    activity.isInputShowing = true;
                }
                break;
            // 1362 and 1363 differ only in the flag passed to switchRoom. Both do nothing
            // until roomBean is set.
            case 1362:
                if (activity.roomBean != null) {
                    activity.getCurrentLine();
                    activity.switchRoom(activity.roomBean.getId(), true);
                }
                break;
            case 1363:
                if (activity.roomBean != null) {
                    activity.getCurrentLine();
                    activity.switchRoom(activity.roomBean.getId(), false);
                }
                break;
            case 1633:
                LogUtil.debug("ZC_PlayerActivity", "HIDE_LOADING_LAYOUT");
                activity.hideLoadingLayout();
                break;
            case 1634:
                // msg.obj must be a String, as RoomInitCallback sends it. The same text is shown
                // as a message and also set as the loading message.
                activity.showMessage((String) msg.obj);
                activity.setLoadingMessage(false, (String) msg.obj);
                break;
            case 1635:
                activity.reconnectDanmaku();
                break;
            case 1905:
                activity.showNotLive();
                break;
            case 1906:
                activity.showHostNotReady();
                break;
            case 1907:
                activity.restartVideo();
                break;
            default:
                break;
        }
    }
}
