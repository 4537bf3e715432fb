/*
 * The positive choice opens RechargeActivity from the player activity through SwitchUtil. The
 * negative choice leaves the activity unchanged.
 */
package tv.douyu.view.activity;

import android.content.Intent;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 充值对话框回调
 */
class RechargeDialogCallback implements MyAlertDialog.EventCallBack {

    final PlayerActivity activity;

    RechargeDialogCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        SwitchUtil.switchActivity(activity, new Intent(activity, RechargeActivity.class));
    }

    @Override
    public void onNegative() {
    }
}
