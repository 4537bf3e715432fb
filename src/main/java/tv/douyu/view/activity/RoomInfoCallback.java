/*
 * Handles a room-info reply. It stores the RoomBean, marks the room open, posts a
 * RoomInfoUpdateTask and applies the bean. States "2" and "0" then switch to closed, send 1906 and
 * clear messages. Any other state sends 819 and loads the bean's gifts into the face widget and
 * the activity.
 */
package tv.douyu.view.activity;

import android.text.TextUtils;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.RoomBean;

/**
 * 房间信息回调
 */
class RoomInfoCallback extends DefaultCallback<RoomBean> {

    final PlayerActivity activity;

    RoomInfoCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RoomBean msg) {
        handleRoomInfo(msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void handleRoomInfo(RoomBean bean) {
        super.onSuccess(bean);
        LogUtil.debug("ZC_PlayerActivity", "onSuccess:PID:" + android.os.Process.myPid());
        activity.roomBean = bean;
        // liveState is OPEN until the state check below; for states "2" and "0" the else branch
        // overwrites it with CLOSE.
        activity.liveState = PlayerActivity.LiveState.OPEN;
        activity.handler.post(new RoomInfoUpdateTask(this));
        activity.applyRoomBean(activity.roomBean);
        // A null state fails both equals checks and so takes the open path, as state "1" does,
        // sending 819.
        if (!"2".equals(activity.roomBean.getState())
                && !"0".equals(activity.roomBean.getState())) {
            activity.handler.sendEmptyMessage(819);
            if (activity.roomBean != null) {
                activity.faceEditWidget.setGiftData(activity.roomBean.getGifts());
                activity.applyGifts(activity.roomBean.getGifts());
            }
        } else {
            activity.liveState = PlayerActivity.LiveState.CLOSE;
            activity.handler.sendEmptyMessage(1906);
            activity.postClearMsg();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
        }
    }
}
