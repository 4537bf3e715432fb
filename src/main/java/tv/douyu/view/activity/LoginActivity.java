/*
 * Signs a user in with an account and password, or through Weibo, WeChat or QQ authorization, then
 * loads the user's profile and closes the screen. A password login is checked locally, sent
 * MD5-hashed to `ssoLogin`, and its token goes through `handleSsoToken`. A third-party login gets
 * an access token and open id from the platform's SDK, then sends them to `ssoThirdLogin`, whose
 * token takes the same route. Both end in `getUserInfo` and `handleLoginSuccess`.
 * `progressDialog`, `authPending`, `failCount`/`failTimer` and the Handler `handler3` are shared
 * across these asynchronous callbacks, which run one after another.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.UMBuinessManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMPushUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.ThirdUserBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.dialog.ErrorDialog;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CleanEditText;

public class LoginActivity extends BaseBackActivity {
    /**
     * Message codes for `handler3`. The two public ones can also be posted by code outside this
     * class that holds the handler.
     */
    private final int MSG_CLEAR_PASSWORD = 0x0205;
    private final int MSG_SHOW_ERROR = 0x0111;
    public static final int MSG_LOGIN_DONE = 0x0222;
    public static final int MSG_LOGIN_DONE_DELAYED = 0x0333;

    private final int REQUEST_REGISTER = 0x0101;
    private final int REQUEST_FIND_PASSWORD = 0x0100;
    private CleanEditText accountEdit;
    CleanEditText passwordEdit;
    /**
     * Counts consecutive "130009" login errors inside one timer window. On the third such error it
     * resets to 0 and the error dialog opens instead.
     */
    int failCount;
    /**
     * Timer that clears `failCount` 60 seconds after the first counted failure. It is null when no
     * window is open.
     */
    private Timer failTimer;
    String openId;
    String accessToken;
    Tencent tencent;
    private UMSocialService socialService;
    SweetAlertDialog progressDialog;
    private ToastUtils toastUtils;
    private UMWXHandler wxHandler;
    /**
     * Platform code of the current third-party attempt: "4" Weibo, "3" WeChat, "1" QQ. It is
     * forwarded to `NicknameActivity` when the server asks for a nickname.
     */
    String platformCode = "0";
    Handler handler3;
    UMBuinessManager businessManager;
    private String fromActivityName;
    /**
     * True while a third-party authorization is in progress, so repeated taps do not start a
     * second one. Every SDK callback clears it, and so does `onResume`, so an abandoned flow
     * cannot leave the buttons blocked.
     */
    boolean authPending;
    /**
     * Time the screen was created. `registerUser` sends it with the click time in its dot record.
     */
    private long startTime;
    private long registerClickTime;
    private final int MSG_PUSH_RESET = 0x444;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initSocial();
        // Class name of the screen to reopen after a successful login. It is also handed on to the
        // register and nickname screens.
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        initViews();
        startTime = System.currentTimeMillis();
    }

    private void initSocial() {
        // The social service, the Sina SSO handler, the Tencent instance and the WeChat handler
        // must exist before any login button or `onActivityResult` uses them.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "登陆");
        // Resets the pending flag whenever the screen returns, for example after the user backs
        // out of an SDK screen without a callback.
        authPending = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "登陆");
    }


    public void registerUser(View view) {
        registerClickTime = System.currentTimeMillis();
        // Records the register click together with `startTime`, both as millisecond strings.
        DotManager.recordRoomDot(registerClickTime + "", startTime + "", "v_register", "ac_login", "0", "0");
        Intent intent = new Intent(getActivity2(), RegisterActivity.class);
        intent.putExtra("fromActivityName", fromActivityName);
        startActivity(intent);
        // Closes login so the register screen replaces it, and carries `fromActivityName` forward.
        finish();
    }

    public void findPassword(View view) {
        findPassword();
    }

    final void findPassword() {
        // Opens the web page as type 2 with `REQUEST_FIND_PASSWORD`, so `onActivityResult` can
        // show a notice when it returns `RESULT_OK`.
        openWebActivity(APIHelper.getInstance().getFindPasswordWebUrl(), "找回密码", REQUEST_FIND_PASSWORD, 2);
    }

    /**
     * 隐藏键盘操作
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity2().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a view has focus, because the window token comes from that
        // view.
        if (getActivity2().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity2()
                    .getCurrentFocus().getWindowToken(), 0);
    }

    private void openWebActivity(String url, String title, int requestCode, int type) {
        Bundle bdl = new Bundle();
        bdl.putString("url", url);
        bdl.putString("title", title);
        bdl.putInt("type", type);
        SwitchUtil.switchActivityForResult(getActivity2(), WebActivity.class, bdl, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the SSO handler registered for this request code, which lets the
        // Sina authorization finish. This runs whatever the result code is.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_REGISTER) {
                NiftyNotification.getInstance().showNotification(getActivity2(), "注册成功", R.id.notify_login, null);
            } else if (requestCode == REQUEST_FIND_PASSWORD) {
                NiftyNotification.getInstance().showNotification(getActivity2(), "找回密码成功", R.id.notify_login, null);
            }
        }
    }

    /**
     * 初始化布局
     */
    protected void initViews() {
        toastUtils = new ToastUtils(getContext());
        // One progress dialog is reused for every request stage. It cannot be cancelled, so only
        // the callbacks close it.
        progressDialog = new SweetAlertDialog(this, 5);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setCancelable(false);
        accountEdit = (CleanEditText) findViewById(R.id.user_txt);
        accountEdit.setCompoundDrawablePadding(20);
        passwordEdit = (CleanEditText) findViewById(R.id.password_txt);
        passwordEdit.setCompoundDrawablePadding(20);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 2 is `EditorInfo.IME_ACTION_GO`, so pressing Go on the password
                // keyboard submits the form like the login button.
                if (actionId == 2) {
                    login();
                    return true;
                }
                return false;
            }
        });


        // Runs on the main thread. It handles the UI messages from `handleLoginError` and the
        // post-login push and tag work.
        handler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOGIN_DONE:
                        // After login, binds the push alias to the saved uid and fetches tag
                        // reminders through the business manager's callback.
                        UMPushUtil.getInstance().new AddAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute(new Void[0]);
                        /**用户登录成功后获取设置信息**/
                        APIHelper.getInstance().getTagsRemind(getApplicationContext(), businessManager.tagsCallback);
                        break;
                    case MSG_SHOW_ERROR:
                        showErrorDialog();
                        break;
                    case MSG_CLEAR_PASSWORD:
                        passwordEdit.setText("");
                        passwordEdit.requestFocus();
                        break;
                    case MSG_LOGIN_DONE_DELAYED:
                        UMPushUtil.getInstance().new AddAliasTask(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid").execute(new Void[0]);
                        APIHelper.getInstance().getTagsRemind(getApplicationContext(), businessManager.tagsCallback);
                        // Does the same work as `MSG_LOGIN_DONE`, then stops the push service 4000
                        // ms later through `MSG_PUSH_RESET`.
                        handler3.sendEmptyMessageDelayed(MSG_PUSH_RESET, 4000);
                        break;
                    case MSG_PUSH_RESET:
                        UMPushUtil.getInstance().stopUMPush();
                        break;
                    default:
                        break;
                }
            }
        };
        // The manager receives `handler3`, so it must be built after the handler is assigned.
        businessManager = new UMBuinessManager(getApplicationContext(), handler3);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    /**
     * 弹出错误提示框
     */
    final void showErrorDialog() {
        ErrorDialog dialog = new ErrorDialog(this);
        // Both dialog choices lead back into this activity: one to the find-password page, one to
        // QQ login.
        dialog.setEventCallBack(new ErrorDialog.EventCallBack() {
            @Override
            public void findPassword() {
                LoginActivity.this.findPassword();
            }

            @Override
            public void onThirdPartyLogin() {
                // Passes a null view; `QQLogin` does not read its argument.
                QQLogin(null);
            }
        });
        dialog.show();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 普通用户登录
     */
    public void login() {
        // Checks run in order and stop at the first failure: network, empty account, account
        // shorter than 2 characters, empty password, password shorter than 5. Each failure shows a
        // notification and sends no request.
        if (!((SoraApplication) getActivity2().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络断开", R.id.notify_login, null);
        } else if (TextUtils.isEmpty(accountEdit.getText())) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "昵称为空", R.id.notify_login, null);
        } else if (accountEdit.getText().toString().length() < 2) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "昵称太短", R.id.notify_login, null);
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "密码为空", R.id.notify_login, null);
        } else if (passwordEdit.getText().toString().length() < 5) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "密码太短", R.id.notify_login, null);
        } else {
            // Only the MD5 hash of the password is sent.
            login(accountEdit.getText().toString(), MD5.encode(passwordEdit.getText().toString()));
        }
    }

    /**
     * 登录功能
     */
    private void login(final String username, final String pwd) {
        progressDialog.setTitleText("登录中...");
        // The request is started before the dialog is shown. The callback dismisses it on success
        // or error.
        APIHelper.getInstance().ssoLogin(username, pwd, createLoginCallback());
        progressDialog.show();
    }


    protected DefaultCallback createLoginCallback() {
        // The success path closes the progress dialog, then hands the token to the activity's
        // `handleSsoToken`.
        return new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean content) {
                handleSsoToken(content);
            }

            public void handleSsoToken(SsoTokenBean content) {
                progressDialog.dismiss();
                LoginActivity.this.handleSsoToken(content);
            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.equals("81", code)) {//避免同时出现两个提示框
                    progressDialog.dismiss();
                }
                // Code "81" keeps the dialog open because `handleLoginError` passes it on to the
                // GeeTest dialog.
                handleLoginError(code, msg);
            }
        };
    }

    private void handleSsoToken(SsoTokenBean sso) {
        // Saves the token before `getUserInfo`, which is then called with this activity as
        // context.
        UserInfoManger.getInstance().saveSsoToken(sso);
        progressDialog.setTitleText("登录中...");
        progressDialog.show();
        // The second stage of every login, password or third-party, continues in
        // `createUserCallback`.
        APIHelper.getInstance().getUserInfo(this, createUserCallback());
    }

    protected LoginCallback createUserCallback() {
        // Both `onSuccess` and `onUserLoaded` end in `handleLoginSuccess`, after closing the
        // dialog.
        return new LoginCallback() {
            @Override
            public void onSuccess(Object content) {
                onUserLoaded((UserBean) content);
            }

            @Override
            public void onUserLoaded(UserBean user) {
                progressDialog.dismiss();
                handleLoginSuccess(user);
            }

            @Override
            public void onError(String code, String msg) {
                progressDialog.dismiss();
                // Removes the token saved in `handleSsoToken`, so a failed profile load leaves no
                // partial login behind.
                UserInfoManger.getInstance().clearUserInfo();
                handleLoginError(code, msg);
            }
        };
    }


    /**
     * 处理登录错误后的效果
     */
    final void handleLoginError(String code, String msg) {
        // Example for "130009" errors: the first one starts the 60 s timer and sets `failCount` to
        // 1, the second sets it to 2, and both clear the password field. The third cancels the
        // timer, resets the count to 0 and posts `MSG_SHOW_ERROR`.
        if (TextUtils.equals("130009", code)) {
            if (failCount >= 2) {
                cancelFailTimer();
                failCount = 0;
                handler3.sendEmptyMessage(MSG_SHOW_ERROR);
                return;
            }
            // The timer starts only on the first failure in a window. Later failures do not extend
            // it.
            if (failCount == 0) {
                startFailTimer();
            }
            failCount++;
            handler3.sendEmptyMessage(MSG_CLEAR_PASSWORD);
        } else if (TextUtils.equals("81", code)) {
            try {
                // For code "81", `msg` holds JSON for a GeeTest challenge. The entered account and
                // MD5 password are attached, and the dialog is given a fresh login callback, so a
                // retry returns through this same error and success path.
                GeeTestBean geetest = JSON.parseObject(msg, GeeTestBean.class);
                geetest.setUsername(accountEdit.getText().toString());
                geetest.setPassword(MD5.encode(passwordEdit.getText().toString()));
                GeeTestUtil.showGeeTestDialog(this, progressDialog, createLoginCallback(), geetest, 0);
            } catch (Exception e) {
                progressDialog.dismiss();
                new ToastUtils(this).showToast2("登录失败");
            }
            return;
        }
        // Every other code only shows the server message, or a default failure text when the
        // message is empty.
        String message = TextUtils.isEmpty(msg) ? "登录失败" : msg;
        toastUtils.showToast2(message);
    }

    private void startFailTimer() {
        // Only one timer exists at a time. A second call while a window is open does nothing.
        if (failTimer == null) {
            final Timer timer = new Timer();
            failTimer = timer;
            failTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // `TimerTask` runs on a background thread, so the reset is moved to the UI
                    // thread, where `failCount` is otherwise changed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The identity check keeps a timer that was already cancelled and
                            // replaced from clearing the counter of the newer window.
                            if (failTimer == timer) {
                                failCount = 0;
                                cancelFailTimer();
                            }
                        }
                    });
                }
            }, 60 * 1000);
        }
    }

    final void cancelFailTimer() {
        if (failTimer != null) {
            failTimer.cancel();
            failTimer = null;
        }
    }

    public void AcFunLogin(View view) {
        // Shows only an explanatory dialog, whose confirm button opens the find-password page. No
        // AcFun login request is made.
        new SweetAlertDialog(this, 0)
                .setTitleText("提示")
                .setContentText("因Acfun账号系统维护中, 请通过找回密码后使用斗鱼账号+密码进行登录!")
                .setCancelText("取消").setCustomImage((Drawable) null).setConfirmText("找回密码")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        findPassword();
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }

    /********************************
     * 微博登录
     **************************************/
    public void WeiBoLogin(View view) {
        // Ignores fast repeat taps and taps while another authorization is pending.
        if (!CommonUtils.isFastClick() && !authPending) {
            authPending = true;
            // The platform code is set before authorization, so `handleThirdUser` can forward it
            // if the server later returns "-4".
            platformCode = "4";
            socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    authPending = false;
                    Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    authPending = false;
                    LogUtil.debug("tag", "value:" + value.keySet());
                    // Weibo's result may carry the token as "access_key" or as "access_token". The
                    // first is used when it is non-empty, otherwise the second. The open id comes
                    // from "uid".
                    String str = value.getString("access_key");
                    openId = value.getString("uid");
                    accessToken = TextUtils.isEmpty(str) ? value.getString("access_token") : str;
                    // Without both an open id and a token, no server request is made and only a
                    // toast is shown.
                    if (value == null || TextUtils.isEmpty(openId)
                            || TextUtils.isEmpty(accessToken)) {
                        Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.setTitleText("验证中...");
                        progressDialog.show();
                        loginPlatformName = "新浪微博";
                        // Exchanges the Weibo token and uid for a server token. The reply is
                        // handled by `createThirdPartyCallback`.
                        APIHelper.getInstance().ssoThirdLogin("4", accessToken, openId, createThirdPartyCallback());

                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    authPending = false;
                }

            });
        }
    }

    /**
     * Display name of the platform, set just before each third-party server request.
     */
    String loginPlatformName;


    /**
     * 微信登录
     **/
    public void WXLogin(View view) {
        if (!CommonUtils.isFastClick()) {
            // WeChat authorization needs the WeChat app installed. Without it, the toast is shown
            // and `authPending` is left untouched.
            if (!wxHandler.isClientInstalled()) {
                Toast.makeText(this, "你还没有安装微信", Toast.LENGTH_SHORT).show();
            } else if (!authPending) {
                authPending = true;
                platformCode = "3";
                socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        authPending = false;
                        Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        authPending = false;
                        LogUtil.debug("tag", "value:" + value.keySet());
                        accessToken = value.getString("access_token");
                        // WeChat returns its user id under "openid", not "uid".
                        openId = value.getString("openid");
                        if (value == null || TextUtils.isEmpty(openId)
                                || TextUtils.isEmpty(accessToken)) {
                            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialog.setTitleText("验证中...");
                            progressDialog.show();
                            loginPlatformName = "微信";
                            APIHelper.getInstance().ssoThirdLogin("3", accessToken, openId, createThirdPartyCallback());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        authPending = false;
                        Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void QQLogin(View view) {
        // QQ uses the Tencent SDK directly rather than the social service, and sets its platform
        // code only after authorization completes.
        if (!CommonUtils.isFastClick() && !authPending) {
            authPending = true;
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError error) {
                    NiftyNotification.getInstance().showNotification(getActivity2(), "QQ登录失败", R.id.notify_login, null);
                    authPending = false;
                }

                @Override
                public void onComplete(Object response) {
                    authPending = false;
                    progressDialog.setTitleText("验证中...");
                    progressDialog.show();
                    loginPlatformName = "QQ";
                    platformCode = "1";
                    // The token is read from the Tencent instance after `onComplete`, not from the
                    // response object.
                    accessToken = tencent.getAccessToken();
                    openId = "YOUR_QQ_APP_ID";
                    APIHelper.getInstance().ssoThirdLogin("1", accessToken, openId, createThirdPartyCallback());
                }

                @Override
                public void onCancel() {
                    authPending = false;
                }
            };
            // Starts QQ authorization with scope "all". The result arrives through the listener.
            tencent.login(this, "all", listener);
        }
    }

    protected DefaultCallback createThirdPartyCallback() {
        return new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean content) {
                handleSsoToken(content);
            }

            public void handleSsoToken(SsoTokenBean content) {
                // Unlike the password path, this does not dismiss the dialog first. The activity's
                // `handleSsoToken` shows it again anyway, for the profile request.
                LoginActivity.this.handleSsoToken(content);
            }

            @Override
            public void onError(String code, String msg) {
                progressDialog.dismiss();
                // "-4" means the server returned JSON in `msg` for a third-party user without an
                // account here, so the flow moves to choosing a nickname. Any other code only
                // shows a toast.
                if ("-4".equals(code)) {
                    handleThirdUser(msg);
                } else {
                    showToastError(msg);
                }
            }

        };
    }


    private void showToastError(String msg) {
        String message = TextUtils.isEmpty(msg) ? "登录失败" : msg;
        toastUtils.showToast2(message);
    }

    private void handleThirdUser(String json) {
        // A null result from `parseJson` means the JSON could not be used. The user stays on this
        // screen with a parse-error toast.
        ThirdUserBean data = ThirdUserBean.parseJson(json);
        if (data != null) {
            Intent intent = new Intent(getActivity2(), NicknameActivity.class);
            intent.putExtra("nickname", data.nickname);
            intent.putExtra("img_url", data.img_url);
            // `platformCode` still holds the value from the attempt that produced this reply.
            intent.putExtra("platform", platformCode);
            intent.putExtra("unionId", data.union_id);
            intent.putExtra("fromActivityName", fromActivityName);
            startActivity(intent);
            finish();
        } else {
            toastUtils.showToast2("数据解析错误");
        }
    }

    private void handleLoginSuccess(final UserBean user) {
        // When the server's user record has no password, the MD5 of the password field is stored
        // in its place before saving.
        if (TextUtils.isEmpty(user.getPwd())) {
            user.setPwd(MD5.encode(passwordEdit.getText().toString()));
        }
        UserInfoManger.getInstance().saveUserInfo(user);
        hideKeyboard();
        // Without a nickname, the saved user stays stored but the screen stays open and shows only
        // a toast.
        if(!UserInfoManger.getInstance().hasNickname()){
            new  ToastUtils(this).showToast2("本地时间与服务器时间不匹配");
        }else{
            // Only on this branch are the business status fetched and the screen closed.
            businessManager.fetchStatus();
            if(!TextUtils.isEmpty(fromActivityName)){
                try {
                    // Reopens the calling screen by its class name. If the class is not found, the
                    // trace is printed and the login screen still finishes.
                    Class clss = Class.forName(fromActivityName);
                    startActivity(new Intent(this,clss));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            finish();
        }
    }
}
