/*
 * Signs a user in with a username and password, then saves the returned user and closes the
 * screen. login checks the network and the two fields, shows a progress dialog, and posts an
 * ssoLogin call that sends an MD5 hash of the password. The callback either stores the user or
 * maps the server error code to a message. Wrong-password errors drive a counter that a 60-second
 * timer resets. The handler clears the password field, and the callback and timer share the
 * counter, the timer and the dialog.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.helper.NiftyNotification;

public class AuthorizationLoginActivity extends SoraActivity {
    private EditText       input_nickname;
    EditText               input_password;
    Handler                mHandle;
    /**
     * Counts consecutive wrong-password errors within the timer window; its value stays between 0
     * and 2.
     */
    int                    failedLoginCount;    // 失败次数记录
    private Timer          lockTimer;           // 锁定时间，重置次数
    ProgressDialog         pd;
    /**
     * Both message codes are handled the same way: the password field is cleared and refocused.
     */
    private final int      HANDLE_CLEAR_PASSWORD = 0x205;
    private final int      HANDLE_LOCKED         = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_layout);
        initViews();
    }

    // 隐藏软键盘
    private void initStatusBar() {
        // Hides the soft keyboard of the focused view; nothing happens when no view has focus.
        InputMethodManager imm = (InputMethodManager) getActivity2().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity2().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity2().getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void initViews() {
        input_nickname = (EditText) this.findViewById(R.id.user_txt);
        input_password = (EditText) this.findViewById(R.id.password_txt);
        input_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Passing null is allowed because login never reads its View argument.
                    login(null);
                    return true;
                }
                return false;
            }
        });
        // A no-argument Handler binds to the looper of the thread that runs initViews, here the UI
        // thread, so timer and callback work posted to it can touch views.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLE_LOCKED:
                    case HANDLE_CLEAR_PASSWORD:
                        input_password.setText("");
                        input_password.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void login(View view) {
        if (!((SoraApplication) getActivity2().getApplication()).isNetworkConnected()) {
            NiftyNotification
                    .getInstance().showNotification(getActivity2(), "网络断开", R.id.notify_auth, null);
            return;
        }
        // Only empty fields are rejected; a value made only of spaces passes this check.
        if (input_nickname.getText().toString().length() < 1) {
            NiftyNotification
                    .getInstance().showNotification(getActivity2(), "请输入用户名", R.id.notify_auth, null);
            return;
        } else if (input_password.getText().toString().length() < 1) {
            NiftyNotification
                    .getInstance().showNotification(getActivity2(), "请输入密码", R.id.notify_auth, null);
            return;
        }
        pd = ProgressDialog.show(this, "", "正在登录..", true);
        // Posting the call defers ssoLogin to a later pass of the UI message loop, after the
        // progress dialog has been shown.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                UserInfoManger.getInstance().ssoLogin(getActivity2(), input_nickname.getText().toString(),
                        MD5.encode(input_password.getText().toString()), createLoginCallback());
            }
        });
    }

    private void saveUserAndFinish(UserBean userbean) {
        // If the server's user has no password, the stored user gets the MD5 of the typed
        // password, the same hash sent at login.
        if (TextUtils.isEmpty(userbean.getPwd())) {
            userbean.setPwd(MD5.encode(input_password.getText().toString()));
        }
        UserInfoManger.getInstance().saveUserInfo(userbean);
        initStatusBar();
        finish();
    }

    protected LoginCallback createLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Casts the result to UserBean; any other type throws ClassCastException.
                onUserLoaded((UserBean) obj);
            }

            @Override
            public void onUserLoaded(UserBean userBean) {
                pd.dismiss();
                saveUserAndFinish(userBean);
            }

            @Override
            public void onError(String errorID, String resultMsg) {
                // Unknown codes keep the server's own message; a null errorID throws
                // NullPointerException at the string switch.
                String msg2Show = resultMsg;
                switch (errorID) {
                    case "201":
                        msg2Show = "用户名未输入..";
                        break;
                    case "202":
                        msg2Show = "密码未输入..";
                        break;
                    case "204":
                        msg2Show = "此用户不存在..";
                        break;
                    case "205":
                        msg2Show = "密码不正确..";
                        // Trace from 0: the first wrong password starts the timer and sets the
                        // count to 1, the second sets it to 2, and the third cancels the timer,
                        // resets to 0 and sends HANDLE_LOCKED. Each step clears the password
                        // field.
                        if (failedLoginCount >= 2) {
                            cancelLockTimer();
                            failedLoginCount = 0;
                            mHandle.sendEmptyMessage(HANDLE_LOCKED);
                        } else {
                            if (failedLoginCount == 0) {
                                startLockTimer();
                            }
                            failedLoginCount++;
                            mHandle.sendEmptyMessage(HANDLE_CLEAR_PASSWORD);
                        }
                        break;
                    case "206":
                        msg2Show = "帐号被封禁..";
                        break;
                    case "207":
                        msg2Show = "帐号被永久封禁..";
                        break;
                }
                // The NullPointerException catch covers a null dialog or a failure while showing
                // the notification; the error is then silent.
                try {
                    pd.dismiss();
                NiftyNotification
                        .getInstance().showNotification(getActivity2(), msg2Show, R.id.notify_auth, null);

                } catch (NullPointerException e) {}
            }
        };
    }

    /**
     * 开始计时
     */
    final void startLockTimer() {
        // A timer that is already running is left alone, so the 60-second window is measured from
        // the first failure.
        if (lockTimer == null) {
            final Timer timer = new Timer();
            lockTimer = timer;
            lockTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            // Timer.cancel does not stop a task that is already running, so the
                            // reset applies only if this timer is still the current one and not
                            // one that was cancelled or replaced.
                            if (lockTimer == timer) {
                                failedLoginCount = 0;
                                cancelLockTimer();
                            }
                        }
                    });
                }
            }, 1000 * 60);

        }
    }

    /**
     * 清除计时器
     */
    final void cancelLockTimer() {
        // Setting the field to null lets startLockTimer create a new timer and makes any pending
        // task fail the identity check.
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
    }

}
