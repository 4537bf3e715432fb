/*
 * Hosts the task page in the web view inherited from DownLoadGameActivity, starting at the task
 * URL from APIHelper. Commands sent from the page's script are parsed into a TaskBean and handed
 * to TaskManager. The page reloads after a sign or task verification dialog reports success, and
 * once after a login.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.TaskManager;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public class TaskActivity extends DownLoadGameActivity
        implements SignVerificationFragment.SignCallBack,
        TaskVerificationFragment.TaskCallBack{

    @Override
    protected String getStartUrl() {
        return APIHelper.getInstance().getTaskUrl();
    }

    @Override
    protected JavaScriptInterface createJavaScriptInterface() {
        return new TaskJavaScriptInterface(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("鱼丸任务");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "任务");

        // loggedInFlag is shared through the application; clearing it here makes the page reload
        // only once per login.
        if (SoraApplication.getInstance().loggedInFlag) {
            reload();
            SoraApplication.getInstance().loggedInFlag = false;
        }
    }

    @Override
    public void onComplete() {
        reload();
    }

    @Override
    public void onSignSuccess() {
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "任务");
    }

    private class TaskJavaScriptInterface extends JavaScriptInterface {
        public TaskJavaScriptInterface(Activity activity) {
            super(activity);
        }

        /**
         * The annotation exposes invokeCommand to script running in the page; args is the JSON
         * string that TaskBean.parseJson reads.
         */
        @JavascriptInterface
        public void invokeCommand(String args) {
            LogUtil.debug("tag", "invokeCommand:" + args);
            TaskBean taskBean = TaskBean.parseJson(args);
            TaskManager.getInstance(hostActivity).handleTask(taskBean);
        }
    }
}
