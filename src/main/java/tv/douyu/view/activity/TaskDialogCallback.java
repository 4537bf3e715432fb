/*
 * The positive choice opens TaskActivity from the player activity through SwitchUtil, and the
 * negative choice does nothing. It matches RechargeDialogCallback except for the target activity.
 */
package tv.douyu.view.activity;

import android.content.Intent;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 任务对话框回调
 */
class TaskDialogCallback implements MyAlertDialog.EventCallBack {

    final PlayerActivity activity;

    TaskDialogCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        SwitchUtil.switchActivity(activity, new Intent(activity, TaskActivity.class));
    }

    @Override
    public void onNegative() {
    }
}
