package tv.douyu.control.manager;

import android.app.Activity;

import tv.douyu.control.manager.task.CommonTask;
import tv.douyu.model.bean.TaskBean;

/**
 * Runs the task that the task page asks for.
 */
public class TaskManager {

    private Activity activity;

    private TaskManager(Activity activity) {
        this.activity = activity;
    }

    public static TaskManager getInstance(Activity activity) {
        return new TaskManager(activity);
    }

    /**
     * The page calls in on its bridge thread; the task runs on the UI thread.
     */
    public void handleTask(final TaskBean taskBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonTask.createTask(activity, taskBean).execute();
            }
        });
    }
}
