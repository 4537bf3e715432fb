/*
 * Adds slide-to-close behaviour on top of SoraActivity by handing the work to a
 * SwipeBackActivityHelper. The helper is created in onCreate and finished in onPostCreate. The
 * back key and the title bar's back button both reach scrollToFinishActivity, so the activity
 * leaves by sliding away.
 */
package tv.douyu.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseBackActivity extends SoraActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper swipeBackHelper;
    public Handler handler = null;


    /**
     * Creates the Handler only on the first call. Because new Handler() binds to the calling
     * thread's Looper, that first call must come from a thread that has one, such as the main
     * thread.
     */
    public Handler getHandler() {
		if(handler==null){
			handler = new Handler();
		}
		return handler;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 侧滑返回help类
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This relies on onCreate having already created swipeBackHelper. The base onPostCreate
        // runs first, so the custom title bar exists before the helper finishes its setup.
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null) {
            // The helper is asked only when the activity's own lookup returns null.
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // 设置是否可以右滑关闭Activity
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish() with the slide-out animation. The custom title bar's back
        // button calls onBackPressed, so it closes the activity the same way.
        scrollToFinishActivity();
    }

    @Override
    public void scrollToFinishActivity() {
        // 滑动关闭当前Activity
        getSwipeBackLayout().scrollToFinishActivity();
    }


}
