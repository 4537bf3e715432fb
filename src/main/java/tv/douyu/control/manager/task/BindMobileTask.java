/*
 * Task whose action sets the application's loggedInFlag and opens MobileBindActivity; claiming and
 * the already-claimed dialog come from CommonTask.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.MobileBindActivity;

/**
 * 绑定手机的任务
 */
public class BindMobileTask extends CommonTask {

    public BindMobileTask(Activity activity, TaskBean bean) {
        super(activity, bean);
    }

    @Override
    protected void performAction() {
        SoraApplication.getInstance().loggedInFlag = true;
        SwitchUtil.switchActivity(activity, MobileBindActivity.class);
    }

}
