/*
 * Forwards the portrait input box's two actions to PlayerActivity: text goes to
 * sendDanmakuFromInput, and a picked gift must pass two checks before sendGift.
 */
package tv.douyu.view.activity;

import android.widget.EditText;

import tv.douyu.view.view.faceinput.FaceEditWidget;

/**
 * 竖屏输入框监听：发送弹幕、赠送礼物
 */
class FaceEditListener implements FaceEditWidget.FaceEditViewListener {

    final PlayerActivity activity;

    FaceEditListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendText(EditText inputBox) {
        // The box itself is passed, so the activity reads the text from it.
        activity.sendDanmakuFromInput(inputBox);
    }

    /**
     * Makes the same checks as a gift picked in landscape. Each refusal restores the gift view.
     */
    @Override
    public void onGiftSelected(int position, Object[] cs) {
        // The owner check comes first, so in the user's own room the own-room message shows even
        // after a login conflict.
        if (activity.isOwnerRoom()) {
            activity.toastUtils.showToast2("自己的房间不能送礼物!");
            activity.restoreGiftView(cs);
        } else if (activity.loginConflictState == 1) {
            activity.postToast("赠送失败，账号在其他设备上登录!");
            activity.restoreGiftView(cs);
        } else {
            activity.sendGift(position, cs);
        }
    }
}
