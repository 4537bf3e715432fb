/*
 * Handles the first room-info load. On success it stores and applies the RoomBean, sets
 * roomInfoState to TRUE, posts a WindowInfoRefreshTask, and then branches on state. State "1"
 * marks the room open, adds it to history and sends 1907. States "2" and "0" mark it closed, clear
 * messages and send 1905. Other states leave liveState unchanged, and gifts are loaded in every
 * success case. On error it sets roomInfoState to FALSE and maps the error code to a text sent as
 * message 1634.
 */
package tv.douyu.view.activity;

import android.text.TextUtils;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.RoomBean;

/**
 * 房间初始化信息回调
 */
class RoomInitCallback extends DefaultCallback<RoomBean> {

    final PlayerActivity activity;

    RoomInitCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RoomBean msg) {
        handleInitRoomInfo(msg);
    }

    public void handleInitRoomInfo(RoomBean bean) {
        super.onSuccess(bean);
        activity.roomBean = bean;
        LogUtil.debug("ZC_PlayerActivity", "init onSuccess:PID:" + android.os.Process.myPid());
        activity.applyRoomBean(activity.roomBean);
        activity.roomInfoState = PlayerActivity.ObtainRoomInformation.TRUE;
        activity.handler.post(new WindowInfoRefreshTask(this));
        LogUtil.debug("sword", "[initRoomInfo] state is" + activity.roomBean.getState()
                + "[roomid] is " + activity.roomBean.getId());
        if ("1".equals(activity.roomBean.getState())) {
            activity.liveState = PlayerActivity.LiveState.OPEN;
            HistoryManager.getInstance().addHistory(activity.roomBean);
            activity.handler.sendEmptyMessage(1907);
        } else if ("2".equals(activity.roomBean.getState())
                || "0".equals(activity.roomBean.getState())) {
            activity.liveState = PlayerActivity.LiveState.CLOSE;
            activity.postClearMsg();
            activity.handler.sendEmptyMessage(1905);
        }
        if (activity.roomBean != null) {
            activity.faceEditWidget.setGiftData(activity.roomBean.getGifts());
            activity.mUIPlayerInfoWidget.yuWanWidget.setGiftsData(activity.roomBean.getGifts());
            activity.applyGifts(activity.roomBean.getGifts());
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        activity.roomInfoState = PlayerActivity.ObtainRoomInformation.FALSE;
        LogUtil.debug("ZC_PlayerActivity", "errorCode:" + errorCode + ",msg:" + errorMsg);
        // A null or empty errorCode sends no message at all. Codes 101, 102 and 1003 get their own
        // text, and every other code gets a generic one.
        if (!TextUtils.isEmpty(errorCode)) {
            String msg;
            switch (errorCode) {
                case "101":
                    msg = "房间信息未找到";
                    break;
                case "102":
                    msg = "房间未被激活";
                    break;
                case "1003":
                    msg = "与服务器通讯失败";
                    // 1003 also posts ErrorLayoutShowTask, so the error layout appears along with
                    // the 1634 message.
                    activity.handler.post(new ErrorLayoutShowTask(this));
                    break;
                default:
                    msg = "打开房间失败";
                    break;
            }
            activity.handler.sendMessage(activity.handler.obtainMessage(1634, msg));
        }
    }
}
