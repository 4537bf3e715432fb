/*
 * Base for entries in the user's task list: createTask picks a subclass from the task id, and
 * execute uses the bean's counters to decide whether to run the subclass's action, open the reward
 * verification dialog, or show that the reward was already taken. Subclasses supply only
 * performAction and may override execute, as SignTask does.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

/**
 * 普通任务，只要执行相应的操作即可
 */
public abstract class CommonTask {
    protected TaskBean taskBean;
    protected Activity activity;

    public CommonTask(Activity activity, TaskBean taskBean) {
        this.activity = activity;
        this.taskBean = taskBean;
    }

    /**
     * 根据任务id创建对应的任务
     */
    public static CommonTask createTask(Activity activity, TaskBean taskBean) {
        // Ids 1, 2, 3, 10 and 14 map to their own task classes; any other id falls back to
        // DefaultTask.
        CommonTask task;
        switch (taskBean.id) {
            case VALIDATE_EMAIL_ID://邮箱验证ID
                task = new ValidateEmailTask(activity, taskBean);
                break;
            case UPLOAD_PHOTO_ID://上传头像ID
                task = new UploadPhotoTask(activity, taskBean);
                break;
            case SHARE_LIVE_ID://分享直播间ID
                task = new ShareLiveTask(activity, taskBean);
                break;
            case SIGN_ID://签到ID
                task = new SignTask(activity, taskBean);
                break;
            case BIND_MOBILE_ID://绑定手机ID
                task = new BindMobileTask(activity, taskBean);
                break;
            default:
                task = new DefaultTask(activity, taskBean);
                break;
        }
        return task;
    }

    /**
     * 任务去执行
     */
    public void execute() {
        // A times of 0 runs the action; otherwise a positive reward_times leads to claiming, and
        // zero or less shows the claimed dialog.
        if (taskBean.times == 0) {
            performAction();
        } else if (taskBean.reward_times > 0) {
            receiveAward();
        } else {
            showAlreadyReceived();
        }
    }

    protected void showAlreadyReceived() {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage("已领取");
        dialog.setNegativeText("确定");
        dialog.show();
    }

    /**
     * 领取奖励
     */
    protected void receiveAward() {
        // Without a network connection only a toast appears and no dialog opens.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            new ToastUtils(activity).showToast2("网络未连接");
            return;
        }
        TaskVerificationFragment taskVerificationFragment = new TaskVerificationFragment();
        taskVerificationFragment.setTaskBean(taskBean);
        // The activity must implement TaskVerificationFragment.TaskCallBack and be a
        // FragmentActivity, or these casts throw ClassCastException.
        taskVerificationFragment.setTaskCallBack((TaskVerificationFragment.TaskCallBack) activity);
        taskVerificationFragment.show(((FragmentActivity) activity).getSupportFragmentManager(),
                "TaskVerificationFragment");
    }


    /**
     * 执行任务
     */
    protected abstract void performAction();
    private static final int VALIDATE_EMAIL_ID = 1;
    private static final int UPLOAD_PHOTO_ID = 2;
    private static final int SHARE_LIVE_ID = 3;
    private static final int SIGN_ID = 10;
    private static final int BIND_MOBILE_ID = 14;

}
