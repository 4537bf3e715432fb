/*
 * Takes a nickname and a password entered twice, checks them locally, then sends the name and the
 * MD5 of the password to the SSO register API while a progress dialog is shown. On success the
 * returned token is saved and user info is requested; when it arrives, the info is saved and the
 * activity finishes. For error code "81", the message is parsed as GeeTest data and handed, with
 * the same dialog and a fresh register callback, to GeeTestUtil instead of being shown. register
 * runs both from the button and from the Done action of the confirm field.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.helper.NiftyNotification;

public class RegisterActivity extends BaseBackActivity {

    private static final String TAG=RegisterActivity.class.getSimpleName();
    ToastUtils toast;
    /**
     * One progress dialog is reused for both the register and auto-login phases, and
     * setCancelable(false) stops the back key from dismissing it.
     */
    SweetAlertDialog loadingDialog;
    EditText nameInput;
    EditText passwordInput;
    private EditText confirmPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();

    }

    protected void initViews() {
        toast = new ToastUtils(this);
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper()
                .setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setCancelable(false);
        nameInput = (EditText) findViewById(R.id.login_uid);
        passwordInput = (EditText) findViewById(R.id.login_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.pwd_pwd);
        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the Done action, which submits as if the register button were
                // pressed; other actions return false so the default handling still runs.
                boolean result = false;

                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    register(null);
                    result = true;
                }

                return result;
            }
        });
    }

    /**
     * 点击注册按钮
     * @param view
     */
    public void register(View view){
        // The checks run in order and stop at the first failure, each with its own notification:
        // network, empty name, empty password, password under 6 characters, empty confirmation,
        // mismatch. Example: "abc" passes the empty check and stops at the length check.
        if (!((SoraApplication) (getActivity2().getApplication())).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), getString(R.string.network_disconnect), R.id.notify, null);
            return;
        }
        if (nameInput.getText().toString().length()<1){
            NiftyNotification.getInstance().showNotification(getActivity2()
                    , "请输入昵称..", R.id.notify, null);
            return;
        }
        if (passwordInput.getText().toString().length()<1){
            NiftyNotification.getInstance().showNotification(getActivity2()
                    , "请输入密码..", R.id.notify, null);
            return;
        }
        if (passwordInput.getText().toString().length()<6){
            NiftyNotification.getInstance().showNotification(getActivity2()
                    , "密码长度小于6位..", R.id.notify, null);
            return;
        }
        if (confirmPasswordInput.getText().toString().length()<1){
            NiftyNotification.getInstance().showNotification(getActivity2()
                    , "请再次输入密码..", R.id.notify, null);
            return;
        }
        if (!confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())){
            NiftyNotification.getInstance().showNotification(getActivity2(), "两次输入密码不一致..", R.id.notify, null);
            return;
        }
        String name = nameInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        // The length check above counts the raw text; only its MD5 hash is sent, and the "81" path
        // below hashes the field the same way.
        pwd = MD5.encode(pwd);
        APIHelper.getInstance().ssoRegister(name, pwd, createRegisterCallback());
        // The dialog is shown after the request is sent; the callbacks dismiss it or pass it on.
        loadingDialog.setTitleText("注册中...");
        loadingDialog.show();
    }

    /**
     * 回调
     */
    protected DefaultCallback createRegisterCallback() {
        return new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean bean) {
                handleSuccess(bean);
            }

            public void handleSuccess(SsoTokenBean bean) {

                super.onSuccess(bean);
                autoLogin(bean);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // For "81" the dialog stays open because it is handed to GeeTestUtil; every other
                // code closes it here.
                if (!"81".equals(code))
                    loadingDialog.dismiss();
                // With a null message nothing is shown, and for "81" no verification dialog is
                // opened.
                if (message != null)
                    if (!"81".equals(code)) {
                        toast.showToast2(message);
                    } else {
                        try {
                            // The "81" message holds JSON. The name and the hashed password are
                            // read again from the fields and attached to it before it goes to
                            // GeeTestUtil with a new register callback and the argument 1.
                            GeeTestBean geeTestBean = JSON.parseObject(message, GeeTestBean.class);
                            geeTestBean.setUsername(nameInput.getText().toString());
                            geeTestBean.setPassword(MD5.encode(passwordInput.getText().toString()));
                            GeeTestUtil.showGeeTestDialog(RegisterActivity.this, loadingDialog, createRegisterCallback(), geeTestBean, 1);
                        } catch (Exception e) {

                        }
                    }
            }
        };
    }

    /**
     * A null token is ignored. Otherwise the token is saved before user info is requested, and the
     * same dialog is shown again with an auto-login title.
     */
    private void autoLogin(SsoTokenBean bean) {
        if (bean != null) {
            UserInfoManger.getInstance().saveSsoToken(bean);
            loadingDialog.setTitleText("自动登录中...");
            loadingDialog.show();
            APIHelper.getInstance().getUserInfo(getActivity2(), new LoginCallback() {
                @Override
                public void onSuccess(Object bean) {
                    onUserLoaded((UserBean) bean);

                }

                @Override
                public void onUserLoaded(UserBean bean) {
                    super.onUserLoaded(bean);
                    // The dialog is closed and the user info saved before finish closes this
                    // screen.
                    loadingDialog.dismiss();
                    UserInfoManger.getInstance().saveUserInfo(bean);
                    finish();
                }

                @Override
                public void onError(String code, String message) {
                    super.onError(code, message);
                    // On failure the dialog closes and the activity stays open, so the user can
                    // try again.
                    loadingDialog.dismiss();
                    toast.showToast2(message);
                }

            });
        }
    }
}
