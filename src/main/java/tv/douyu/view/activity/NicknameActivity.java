/*
 * Lets a user confirm or edit a nickname after a third-party sign-in and register it with that
 * platform's data. initView reads the platform, nickname, image url and union id from the
 * launching intent and prefills the text field. register checks the network, a non-empty nickname
 * and the agreement box, then calls ssoThirdRegister after a one-second delay. On success,
 * autoLogin saves the token, loads the user, saves it and finishes the activity. One loadingDialog
 * is shared across both stages, and a back press asks for confirmation before leaving.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.dialog.MyAlertDialog;

//昵称界面
public class NicknameActivity extends BaseBackActivity {

    @InjectView(R.id.user_txt)
    EditText user_txt;
    @InjectView(R.id.agreement_cb)
    CheckBox agreement_cb;
    @InjectView(R.id.register_txt)
    TextView register_txt;
    ToastUtils toastUtils;
    SweetAlertDialog loadingDialog;
    /**
     * platform, imgUrl and unionId are passed unchanged to ssoThirdRegister.
     */
    String platform;
    /**
     * Used only to prefill user_txt; register sends whatever the text field holds when the delayed
     * call runs.
     */
    private String nickname;
    String imgUrl;
    String unionId;
    private String fromActivityName;
    /**
     * Kept so showDialog can tell whether a confirmation dialog is already on screen.
     */
    private MyAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initView();
    }

    protected void initView() {
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        // The dialog cannot be cancelled by the user; only the callbacks dismiss it, and its title
        // is changed for each stage.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setCancelable(false);
        toastUtils = new ToastUtils(getContext());
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing is switched
        // back on in the next line.
        register_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register_txt.getPaint().setAntiAlias(true);
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        nickname = intent.getStringExtra("nickname");
        imgUrl = intent.getStringExtra("img_url");
        unionId = intent.getStringExtra("unionId");
        // If the intent has no nickname extra, the value is null.
        user_txt.setText(nickname);

    }

    /**
     * Only the length is tested, with no trimming, so a nickname of a single space passes.
     */
    private boolean checkNickname() {
        if (user_txt.getText().toString().length() < 1) {
            toastUtils.showToast2("请输入昵称");
            return false;
        }
        return true;
    }

    public void goToVersionWeb(View v) {

        Bundle bundle = new Bundle();
        bundle.putString("url", APIHelper.getInstance().getProtocolWebUrl());
        bundle.putString("title", "用户注册协议");
        SwitchUtil.switchActivityForResultDefault(getActivity2(), WebActivity.class, bundle);
    }

    /**
     * The checks run in order: network, nickname, then agreement box; each failure shows a toast
     * and returns before the dialog appears.
     */
    public void register(View v) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            toastUtils.showToast2(getString(R.string.network_disconnect));
            return;
        }

        if (checkNickname()) {
            if (!agreement_cb.isChecked()) {
                toastUtils.showToast2("请先同意星河协议");
                return;
            }

            loadingDialog.setTitleText("正在设置昵称..");
            loadingDialog.show();
            // The nickname is read inside the runnable, so text edited during the 1000 ms delay is
            // what gets sent.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String nickname = user_txt.getText().toString();
                    LogUtil.debug("tag", "platform:" + platform);
                    LogUtil.debug("tag", "nickname:" + nickname);
                    LogUtil.debug("tag", "img_url:" + imgUrl);
                    LogUtil.debug("tag", "unionId:" + unionId);
                    APIHelper.getInstance().ssoThirdRegister(platform, nickname, imgUrl, unionId, createLoginCallback());
                }
            }, 1000);

        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's positive button calls finish.
        showDialog();
    }
    private void showDialog() {
        // A new dialog is built only when none is showing, so repeated back presses do not stack
        // dialogs.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new MyAlertDialog(NicknameActivity.this);
            alertDialog.showPositiveText("确定");
            alertDialog.setNegativeText("取消");
            alertDialog.setMessage("确定放弃登录?");
            alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    finish();
                }

                @Override
                public void onNegative() {
                }
            });
            alertDialog.show();
        }
    }
    //注册结果回调
    protected DefaultCallback createLoginCallback() {
        // A successful result passes the token on to autoLogin; errors only show the message.
        return new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean tokenBean) {
                onTokenReceived(tokenBean);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Hides the progress dialog that register showed.
                loadingDialog.dismiss();
            }

            public void onTokenReceived(SsoTokenBean token) {
                //返回SsoTokenBean成功,继续通过返回的token自动登陆登录
                autoLogin(token);
            }

            @Override
            public void onError(String code, String msg) {
               try {
                toastUtils.showToast2(msg);
            } catch (NullPointerException e) {

            }
            }
        };
    }

    /**
     * sso自动登陆
     */
    private void autoLogin(SsoTokenBean token) {
        // A null token does nothing: nothing is saved, no request is made and the screen stays
        // open.
        if (token != null) {
            // The token is stored before getUserInfo is requested.
            UserInfoManger.getInstance().saveSsoToken(token);

            loadingDialog.setTitleText("自动登录中...");
            loadingDialog.show();

            APIHelper.getInstance().getUserInfo(getActivity2(), new LoginCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The result is cast to UserBean; any other type would throw
                    // ClassCastException here.
                    UserBean bean = (UserBean) o;
                    onUserLoaded(bean);
                }

                @Override
                public void onUserLoaded(UserBean bean) {
                    super.onUserLoaded(bean);
                    // The dialog is dismissed and the user info saved before the screen closes.
                    loadingDialog.dismiss();
                    UserInfoManger.getInstance().saveUserInfo(bean);
                    finish();
                }

                @Override
                public void onError(String code, String msg) {
                    super.onError(code, msg);
                    // On failure the screen stays open, so the user can press register again.
                    loadingDialog.dismiss();
                    toastUtils.showToast2(msg);
                }
            });
        }

    }

}
