/*
 * For a task with no action of its own: performAction only shows the task bean's text in a
 * MyAlertDialog whose single button is the negative one, labelled "确定".
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 没有对应操作的任务，只显示任务的说明
 */
public class DefaultTask extends CommonTask {

    public DefaultTask(Activity activity, TaskBean bean) {
        super(activity, bean);
    }

    @Override
    protected void performAction() {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage(taskBean.text);
        dialog.setNegativeText("确定");
        dialog.show();
    }
}
