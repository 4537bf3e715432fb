/*
 * Sign-in task: when the task is still undone and its text is "签到", execute opens a verification
 * dialog instead of the request; otherwise performAction asks the server for the sign-in state and
 * reports how much more viewing time is needed. Replies from the request callback are sent as
 * messages to a Handler made in the constructor, which fills and shows one reused dialog. The
 * requesting flag keeps a second tap from starting another request until a reply or an error
 * arrives.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.RandomGUID;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SignResponseBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;

/**
 * 签到任务的功能
 */
public class SignTask extends CommonTask {
    final private int MSG_SIGN_RESULT = 69923;
    MyAlertDialog dialog;
    boolean requesting;
    Handler handler;

    public SignTask(Activity activity, TaskBean taskBean) {
        super(activity, taskBean);
        dialog = new MyAlertDialog(activity);
        // Handler() binds to the Looper of the thread running this constructor, so that thread
        // must have one; the dialog is then filled and shown on that thread whichever thread the
        // callback ran on.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SIGN_RESULT:
                        dialog.setNegativeText("确定");
                        dialog.setMessage(msg.obj.toString());
                        dialog.show();
                        break;
                }
            }
        };
    }

    @Override
    public void execute() {
        // Same branches as CommonTask.execute, except that an undone task with the text "签到" opens
        // the verification dialog.
        if (taskBean.times == 0) {
            if ("签到".equals(taskBean.text)) {
                showSignVerification();
            } else {
                performAction();
            }
        } else if (taskBean.reward_times > 0) {

            receiveAward();
        } else {
            showAlreadyReceived();
        }
    }

    private void showSignVerification() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            new ToastUtils(activity).showToast2("网络未连接");
            return;
        }
        SignVerificationFragment signVerificationFragment = new SignVerificationFragment();
        signVerificationFragment.setVerifyId(DeviceUtils.getDeviceMd5Id(activity));
        // The activity must implement SignVerificationFragment.SignCallBack and be a
        // FragmentActivity, or these casts throw ClassCastException.
        signVerificationFragment.setCallBack((SignVerificationFragment.SignCallBack) activity);
        signVerificationFragment.show(((FragmentActivity) activity).getSupportFragmentManager(),
                "SignVerificationFragment");
    }

    @Override
    protected void performAction() {
        if (!requesting) {
            requesting = true;
            // Each request sends a fresh RandomGUID digest.
            APIHelper.getInstance().queryCheckState(activity, new RandomGUID().digest, createSignCallback());
        }
    }

    public DefaultCallback<SignResponseBean> createSignCallback() {
        return new DefaultCallback<SignResponseBean>() {
            @Override
            public void onSuccess(SignResponseBean dataBean) {
                handleSignResponse(dataBean);
            }

            @Override
            public void onError(String errorKey, String errorMsg) {
                // An error shows a fixed message and, like a success, clears requesting so a later
                // tap can query again.
                requesting = false;
                Message message = new Message();
                message.what = MSG_SIGN_RESULT;
                message.obj = "获取观看视频时间错误";
                handler.sendMessage(message);
            }

            private void handleSignResponse(SignResponseBean signResponse) {
                requesting = false;
                Message message = new Message();
                message.what = MSG_SIGN_RESULT;
                // online_time is formatted by DateUtils.formatDuration and placed in the sentence
                // shown in the dialog.
                message.obj = String.format("您还需要持续观看视频%s,可领取150鱼丸奖励", DateUtils.formatDuration(signResponse.online_time));
                handler.sendMessage(message);
            }
        };
    }

}
