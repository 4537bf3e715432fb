/*
 * Lets the user enter an email address and request a verification mail. submitEmail checks the
 * address format first and the network second, showing a notification in the notify_email area
 * when either check fails. Only when both pass does it call APIHelper.validateEmail with the
 * callback from createBindCallback. On success the callback toasts, sets RESULT_OK and finishes;
 * on error it shows the server message.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.view.helper.NiftyNotification;

public class EmailBindActivity
        extends BaseBackActivity
{
    private EditText emailInput;
    private Button validateButton;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_bind);

        setupViews();
    }

    private void setupViews()
    {
        bindViews();
    }

    private void bindViews()
    {
        this.emailInput = ((EditText) findViewById(R.id.email_txt));

        this.validateButton = ((Button) findViewById(R.id.validate_email_btn));
        this.validateButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                EmailBindActivity.this.submitEmail();
            }
        });
    }

    final void submitEmail()
    {
        // Trimming keeps leading or trailing spaces from failing the format check.
        String inputTxt = this.emailInput.getText().toString().trim();
        if (ValidateUtils.isEmail(inputTxt))
        {
            // The network is checked only after the format passes, so a malformed address reports
            // the format error even when offline.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_email, null);
            } else {
                APIHelper.getInstance().validateEmail(this, inputTxt, createBindCallback());
            }
        }
        else {
            NiftyNotification.getInstance().showNotification(getActivity2(), "您输入的邮箱格式不正确", R.id.notify_email, null);
        }
    }

    private DefaultStringCallback createBindCallback()
    {
        return new DefaultStringCallback()
        {
            @Override
            public void onSuccess(Object result)
            {
                // The result is cast to String and routed to onStringResult; a result of any other
                // type would throw ClassCastException.
                onStringResult((String) result);
            }

            @Override
            public void onStringResult(String result)
            {
                super.onStringResult(result);

                ToastUtils toast = new ToastUtils(EmailBindActivity.this.getActivity2());
                toast.showToast2("验证邮件已发送,请注意查收");

                // RESULT_OK is set without data, so the caller learns only that the mail was
                // requested.
                EmailBindActivity.this.setResult(RESULT_OK);
                EmailBindActivity.this.finish();
            }

            @Override
            public void onError(String code, String msg)
            {
                super.onError(code, msg);
                // When msg is null, only the superclass handling runs and nothing is shown here.
                if (msg != null) {
                    NiftyNotification.getInstance().showNotification(EmailBindActivity.this.getActivity2(), msg, R.id.notify_email, null);
                }
            }
        };
    }

    protected void onResume()
    {
        super.onResume();
        // The label matches the one in onPause, so page start and end events pair up.
        UMengUtils.trackPageStart(this, "邮箱绑定");
    }

    protected void onPause()
    {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "邮箱绑定");
    }
}
