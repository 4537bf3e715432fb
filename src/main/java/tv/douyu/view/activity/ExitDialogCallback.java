/*
 * Confirming sets isBackgroundPlay before calling reloadPlayer, so the flag is already set when
 * the reload runs. Cancelling finishes the activity.
 */
package tv.douyu.view.activity;

import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 对话框回调：确认时重新加载播放器，取消时关闭页面
 */
class ExitDialogCallback implements MyAlertDialog.EventCallBack {

    final PlayerActivity activity;

    ExitDialogCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.isBackgroundPlay = true;
        activity.reloadPlayer();
    }

    @Override
    public void onNegative() {
        activity.finish();
    }
}
