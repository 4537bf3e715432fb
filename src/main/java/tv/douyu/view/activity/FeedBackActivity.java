/*
 * Collects feedback text and sends it with the Android release and the app version name. The
 * screen closes only after the server answers with success, and on error it stays open and shows
 * the server's message.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;

/**
 * Feedback (SetupActivity's row): sends the text written here with APIHelper.feedback.
 */
public class FeedBackActivity extends BaseBackActivity {

    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The view is looked up once here, and sendFeedBack depends on this lookup having run
        // first.
        contentInput = (EditText) findViewById(R.id.feedback_content_txt);
    }

    /**
     * It is public and takes one View, the signature Android requires for an android:onClick
     * handler.
     */
    public void sendFeedBack(View view) {
        // Leading and trailing spaces are trimmed first, so input of only spaces counts as empty
        // and no request is sent.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            new ToastUtils(this).showToast2("请输入反馈内容");
            return;
        }
        APIHelper.getInstance().feedback(this, content, "Android " + Build.VERSION.RELEASE,
                DeviceUtils.getAppVersionName(this), new DefaultStringCallback() {
                    @Override
                    public void onStringResult(String result) {
                        // The super call runs first so the base callback's handling is kept before
                        // the toast and finish.
                        super.onStringResult(result);
                        new ToastUtils(FeedBackActivity.this).showToast2("反馈已发送");
                        // finish runs only on success; on error the text stays in the box so it
                        // can be sent again.
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        super.onError(code, msg);
                        new ToastUtils(FeedBackActivity.this).showToast2(msg);
                    }
                });
    }
}
