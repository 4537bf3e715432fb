package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that they can all be finished at once.
 */
public class DYActivityManager {

    private static DYActivityManager instance = null;
    private List<Activity> activities = new ArrayList<Activity>();

    private DYActivityManager() {
    }

    public static synchronized DYActivityManager getInstance() {
        if (instance == null) {
            instance = new DYActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity; the process is ended too unless keepProcess is true.
     */
    public void exitApp(Context context, boolean keepProcess) {
        finishAllActivities();
        if (!keepProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
