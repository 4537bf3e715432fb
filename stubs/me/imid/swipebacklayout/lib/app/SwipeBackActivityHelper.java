// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served): puts an activity's window content into a SwipeBackLayout.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** From the activity's onCreate: makes the layout. */
    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /** From the activity's onPostCreate: moves the window's content into the layout, in its place. */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout, 0);
    }

    /** A view of the layout with the given id, or null. */
    public View findViewById(int id) {
        return swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
