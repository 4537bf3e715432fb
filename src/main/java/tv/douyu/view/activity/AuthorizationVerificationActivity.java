/*
 * Lets a user either confirm a stored login or sign in with an account and password, then returns
 * a session to the activity that started it. onStart picks the visible view by whether a nickname
 * is stored. The form path runs login(), and its $1 callback switches to the verification view on
 * success. The verification button runs verifyLogin, whose $3 callback finishes with code 7, while
 * back finishes with code 0. Callbacks drive view changes by sending message codes to handler.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ImageLoaderUtil;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.AuthorizationLoginBean;
import tv.douyu.view.helper.NiftyNotification;

public class AuthorizationVerificationActivity extends SoraActivity {

    /**
     * login() creates a new dialog on each call, and the $1 callback dismisses it. The field is
     * null until the first login().
     */
    ProgressDialog progressDialog;

    /**
     * These are the message codes for handler. $1, $2 and $3 use the same numbers as literals, so
     * a changed value here must also be changed there.
     */
    private final int msgClearPassword = 517;
    private final int msgShowLoginHead = 518;
    private final int msgLoginSuccess = 519;
    private final int msgHideProgress = 520;
    private final int msgShowProgress = 521;

    @InjectView(R.id.verification_progress_layout)
    LinearLayout progress_layout;

    @InjectView(R.id.login_head)
    LinearLayout login_head;

    @InjectView(R.id.login_account)
    EditText login_account;

    @InjectView(R.id.login_password)
    EditText login_password;

    @InjectView(R.id.login_commit)
    TextView login_commit;

    @InjectView(R.id.verification_layout)
    RelativeLayout verification_layout;

    @InjectView(R.id.verification_avatar)
    ImageView verification_avatar;

    @InjectView(R.id.verification_username)
    TextView verification_username;

    @InjectView(R.id.verification_login)
    TextView verification_login;

    /**
     * Logs in again as the stored account. It sends the stored nickname and pwd along with a query
     * string built from them and the getAuthSuffix value. Before the request it shows the progress
     * layout and disables the button, so the button cannot be pressed again until 520 arrives.
     * With no network it only shows a notice.
     */
    @OnClick(R.id.verification_login)
    public void verifyLogin() {
        if (!((SoraApplication) getActivity2().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络断开", R.id.notify_auth, null);
            return;
        }
        handler.sendEmptyMessage(msgShowProgress);
        verification_login.setEnabled(false);
        try {
            APIHelper.getInstance().checkLogin(SoraApplication.getInstance(),
                    UserInfoManger.getInstance().getConfigString("nickname"),
                    UserInfoManger.getInstance().getConfigString("pwd"),
                    buildQueryString(UserInfoManger.getInstance().getConfigString("nickname"),
                            UserInfoManger.getInstance().getConfigString("pwd"),
                            SoraApplication.getCachedDanmukuClient().getAuthSuffix(AuthorizationVerificationActivity.this)),
                    createAuthCallback());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Logs the entered username at debug level, then runs the same login() that the keyboard's go
     * action runs.
     */
    @OnClick(R.id.login_commit)
    public void onCommitClick() {
        LogUtil.debug("1111", "username:" + login_account.getText().toString());
        login();
    }

    /**
     * 键盘的登录服务启动
     */
    @OnEditorAction(R.id.login_password)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_GO starts a login and returns true. Other actions return false, so the
        // editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            login();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_verification_layout);
        setActionBarLayout(R.layout.actionbar_layout);
    }

    /**
     * refreshLoginState runs on every start, so returning from AuthorizationLoginActivity re-reads
     * the stored nickname.
     */
    @Override
    protected void onStart() {
        refreshLoginState();
        super.onStart();
    }

    @Override
    protected void initActionBar() {
        // keeps the action bar set in onCreate, with its change-account button
    }

    /**
     * Inflates layoutId with no parent and installs it as a full-size custom action bar view. The
     * MATCH_PARENT params are passed because a view inflated without a parent has none. The layout
     * must contain changeaccount, which refreshLoginState and message 519 look up. Without a
     * support action bar, nothing happens.
     */
    public void setActionBarLayout(int layoutId) {
        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayShowCustomEnabled(true);

            LayoutInflater inflator = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(layoutId, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layoutParams);
        }
    }

    /**
     * Opens AuthorizationLoginActivity for the changeaccount view and ignores every other id. This
     * activity stays on the stack underneath.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeaccount:
                Intent intent = new Intent(this, AuthorizationLoginActivity.class);

                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * Does not call super. It finishes through finishWithResult with code 0 and an empty session
     * and timestamp, so the caller gets extras in every case.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(0, "", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        // The home button goes through onBackPressed and so returns the same result as back. Other
        // items fall through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = true;
                onBackPressed();
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * 隐藏软键盘
     */
    final void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity2()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if (getActivity2().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity2()
                    .getCurrentFocus().getWindowToken(), 0);
    }

    /***
     * 登陆
     */
    public void login() {
        // login() shows a notice and stops when there is no network or when either field is empty.
        // Text made only of whitespace still passes the checks.
        LogUtil.debug("1111", "username:");
        if (!((SoraApplication) getActivity2().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络断开", R.id.notify_auth, null);
            return;
        }
        if (login_account.getText().toString().length() < 1) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入用户名", R.id.notify_auth, null);
            return;
        }
        if (login_password.getText().toString().length() < 1) {
            NiftyNotification.getInstance().showNotification(getActivity2(), "请输入密码", R.id.notify_auth, null);
            return;
        }
        // The dialog is indeterminate and not cancelable, so only the $1 callback's dismiss closes
        // it.
        progressDialog = ProgressDialog.show(getActivity2(), "", "正在登录中...", true, false);
        progressDialog.show();
        // Only the MD5 of the password is sent. The plain text stays in login_password, where $1
        // may read it again.
        UserInfoManger.getInstance().ssoLogin(getActivity2(), login_account.getText().toString(),
                MD5.encode(login_password.getText().toString()), initStatusBar());
    }

    /**
     * 登录状态回调
     */
    protected LoginCallback initStatusBar() {
        // Each login gets a new callback bound to this activity.
        return new AuthorizationVerificationActivity$1(this);
    }

    /**
     * 根据登录状态刷新界面
     */
    protected void refreshLoginState() {
        // With a stored nickname, the verification view shows the stored name and avatar.
        // Otherwise the form shows, and changeaccount is made invisible but keeps its space.
        if (UserInfoManger.getInstance().hasNickname()) {
            login_head.setVisibility(View.GONE);
            verification_layout.setVisibility(View.VISIBLE);

            verification_username.setText(UserInfoManger.getInstance().getConfigString("nickname"));
            ImageLoaderUtil.displayImage(UserInfoManger.getInstance().getConfigString("avatar"), verification_avatar);
        } else {
            login_head.setVisibility(View.VISIBLE);
            verification_layout.setVisibility(View.GONE);
            getSupportActionBar().getCustomView().findViewById(R.id.changeaccount).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
    离开本界面，回到起始界面
     */
    void finishWithResult(int resultCode, String session, String timestamp) {
        // The extras are added to the launching intent itself, and that same intent is returned as
        // the result data.
        Bundle bundle = new Bundle();
        bundle.putString("session", session);
        bundle.putString("timestamp", timestamp);
        Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
    }



    // 处理登录界面状态变化的消息
    Handler handler = new AuthorizationVerificationActivity$2(this);

    /**
     * 拼接用户名和密码参数
     */
    public String buildQueryString(String nickName, String pwd, String timestamp) {
        // The TreeMap sorts its keys, so passWord= comes before userName=, and each key already
        // ends in '='. For nick "a", pwd "b" and timestamp "X", the result is
        // "passWord=b&userName=aX", with the third argument appended with no separator.
        StringBuilder sb = new StringBuilder();
        Map<String, String> params = new TreeMap<String, String>();
        params.put("userName=", nickName);
        params.put("passWord=", pwd);
        int num = 0;
        // 对参数名进行排序,以"="拼接，并以&分割
        for (String param : params.keySet()) {
            if (num == 0) {
                sb.append(param).append(params.get(param));
            } else {
                sb.append("&").append(param).append("" + params.get(param));
            }
            num++;
        }
        sb.append(timestamp);
        return sb.toString();
    }

    /**
     * Each verifyLogin call gets a new $3 callback bound to this activity.
     */
    protected DefaultCallback<AuthorizationLoginBean> createAuthCallback() {
        return new AuthorizationVerificationActivity$3(this);
    }
}
