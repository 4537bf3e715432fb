/*
 * Task whose action sets the application's loggedInFlag and opens EmailBindActivity; claiming and
 * the already-claimed dialog come from CommonTask.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.EmailBindActivity;

/**
 * 验证邮箱的任务的功能
 */
public class ValidateEmailTask extends CommonTask {

    public ValidateEmailTask(Activity activity, TaskBean bean) {
        super(activity, bean);
    }

    @Override
    protected void performAction() {
        SoraApplication.getInstance().loggedInFlag = true;
        SwitchUtil.switchActivity(activity, EmailBindActivity.class);
    }
}
