/*
 * Binds a QQ number to the current user. A text field and a button call submitQQ. It rejects empty
 * input or no network with an in-page notification. Otherwise it shows a modal progress dialog and
 * sends the number through APIHelper.validateQQ. On success the trimmed number is saved under the
 * config key "qq", RESULT_OK is set and the screen closes. On error the dialog is dismissed and
 * any server status text is shown. Page tracking starts in onResume and ends with a flush in
 * onPause.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

public class QQBindActivity extends BaseBackActivity {

    SweetAlertDialog progressDialog;
    EditText qqText;

    private Button validateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_bind);

        // The dialog is created before the button listener is attached, so progressDialog already
        // exists when submitQQ can first run.
        initDialog();
        initViews();
    }

    private void initDialog() {
        // This only warns when the screen opens. submitQQ checks the network again on each tap.
        if (!((SoraApplication) getActivity2().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_QQbind, null);
        }
        progressDialog = new SweetAlertDialog(this, 5);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // The dialog cannot be cancelled by the user, so it stays up until one of the callback
        // methods dismisses it.
        progressDialog.setCancelable(false);
    }

    private void initViews() {
        initQQViews();
    }

    private void initQQViews() {
        qqText = (EditText) findViewById(R.id.qq_txt);

        validateButton = (Button) findViewById(R.id.validate_qq_btn);

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQQ();
            }
        });
    }

    final void submitQQ() {
        // The input is trimmed, so input made only of spaces counts as empty and gets the "no QQ
        // number" notice.
        final String qq = qqText.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "没有输入QQ号", R.id.notify_QQbind, null);
        } else if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络未连接", R.id.notify_QQbind, null);
        } else {
            progressDialog.setTitleText("正在绑定..");
            progressDialog.show();
            APIHelper.getInstance().validateQQ(this, qq,
                    createBindCallback());
        }
    }

    private DefaultStringCallback createBindCallback() {

        return new DefaultStringCallback() {

            @Override
            public void onSuccess(Object result) {
                // A success result is treated as a string and sent through the same handling as
                // onStringResult.
                onStringResult((String)result);
            }

            @Override
            public void onStringResult(String stringResult) {
                super.onStringResult(stringResult);
                // The dialog is dismissed first, before the toast and before the screen finishes.
                progressDialog.dismiss();

                new ToastUtils(QQBindActivity.this.getActivity2()).showToast2("保存成功");
                // save qq
                UserInfoManger.getInstance().saveConfigString("qq", qqText.getText().toString().trim());
                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, String status) {
                super.onError(errorCode, status);
                progressDialog.dismiss();
                // A null or empty status shows nothing further, but the dialog has already been
                // dismissed.
                if (!TextUtils.isEmpty(status)) {
                    NiftyNotification.getInstance().showNotification(getActivity2(), status, R.id.notify_QQbind, null);
                }
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this,"QQ绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with trackPageStart in onResume under the same page name.
        UMengUtils.trackPageEndWithFlush(this,"QQ绑定");
    }
}
