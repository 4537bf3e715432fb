package tv.douyu.control.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.RemindSwitchCallback;
import tv.douyu.control.api.UMTagsCallBack;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.view.activity.LoginActivity;

/**
 * After login: reads the user's remind switch and registers the push tags of the reminded rooms.
 */
public class UMBuinessManager {

    private Context context;
    private Handler handler;

    /**
     * Adds each tag of the comma-separated remind_tags answer to push.
     */
    public UMTagsCallBack tagsCallback = new UMTagsCallBack() {
        @Override
        public void onSuccess(String tagText) {
            if (TextUtils.isEmpty(tagText)) {
                return;
            }
            for (String tag : tagText.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    UMPushUtil.getInstance().new AddTagTask(tag.trim()).execute();
                }
            }
        }
    };

    public UMBuinessManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Saves the server's remind switch and tells the login screen to register push: with the
     * switch off, push is stopped again after the registration (MSG_LOGIN_DONE_DELAYED). When the
     * request fails the stored switch is used.
     */
    public void fetchStatus() {
        APIHelper.getInstance().getFirstAppSetting(context, new RemindSwitchCallback() {
            @Override
            public void onSuccess(String launchRemind) {
                super.onSuccess(launchRemind);
                handleStatus(launchRemind);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                handleStatus(null);
            }
        });
    }

    private void handleStatus(String launchRemind) {
        Config config = Config.getInstance(context);
        if (launchRemind != null) {
            config.setRemindStatus(launchRemind);
            config.saveSettings();
        }
        UMPushUtil.getInstance().openUMPush();
        if ("0".equals(config.getRemindStatus())) {
            handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_DONE_DELAYED);
        } else {
            handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_DONE);
        }
    }
}
