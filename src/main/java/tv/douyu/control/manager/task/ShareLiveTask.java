/*
 * For the share-a-live-room task: performAction sends the user back to MainActivity, where a room
 * is picked to share.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.content.Intent;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.MainActivity;

/**
 * 分享直播间的任务：回到首页去选一个直播间分享
 */
public class ShareLiveTask extends CommonTask {

    public ShareLiveTask(Activity activity, TaskBean bean) {
        super(activity, bean);
    }

    @Override
    protected void performAction() {
        // With CLEAR_TOP and SINGLE_TOP together, the activities above a running MainActivity are
        // finished and that instance gets the intent instead of a new one starting.
        SwitchUtil.switchActivity(activity, new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
