/*
 * Drives the sign-in screens end to end against servers set up once per class, starting each test
 * signed out. The tests reach LoginActivity from the More tab or by its intent, type and tap
 * through AccountSteps, and check both what the screens show and what the shared Store holds: the
 * user behind the saved client token, registered and recovered passwords as MD5, third-party
 * accounts. They also cover the error dialog after repeated wrong passwords, the server's extra
 * check, password recovery on the web page, the QQ, WeChat and Weibo flows, and touches on each
 * screen's first field.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.douyu.view.activity.AccountSteps.lastToast;
import static tv.douyu.view.activity.AccountSteps.shows;
import static tv.douyu.view.activity.AccountSteps.tap;
import static tv.douyu.view.activity.AccountSteps.type;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.MD5;
import tv.douyu.view.dialog.ErrorDialog;

/** Signing in with a password or a third-party account, registering, and recovering a password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
    /**
     * Lets the tests check what the servers stored for a user, by token, nickname or third-party
     * id.
     */
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Before
    public void signedOut() {
        UserInfoManger.getInstance().clearUserInfo();
    }

    @Test
    public void passwordLoginFromMoreSavesTheTokenAndGoesBackToTheProfile() throws Exception {
        Activity main = AccountSteps.home();
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
        AppDriver.run(1000);
        main.findViewById(R.id.user_layout).performClick();
        Intent login = AppDriver.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Intent next = AccountSteps.signIn(AppDriver.start(login), "alice", "alice123");
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = AppDriver.start(next);
        // The token the app saved must map, on the server's side, to alice's account, not merely
        // be present.
        assertEquals("alice", store.userForClientToken(UserInfoManger.getInstance().getClientToken()).nickname);
        assertEquals("alice", ((android.widget.TextView) profile.findViewById(R.id.user_txt)).getText().toString());
    }

    @Test
    public void aTouchOnEachScreensFirstFieldReachesItBelowTheBar() throws Exception {
        // Each row pairs a screen with the id of its first field; a touch at that field must focus
        // it rather than land on anything above it, such as the title bar.
        Object[][] screens = {{LoginActivity.class, R.id.user_txt}, {RegisterActivity.class, R.id.login_uid},
                {NicknameActivity.class, R.id.user_txt}, {EmailBindActivity.class, R.id.email_txt},
                {QQBindActivity.class, R.id.qq_txt}, {MobileBindForeignActivity.class, R.id.pic_code_txt},
                {AuthorizationLoginActivity.class, R.id.user_txt},
                {AuthorizationVerificationActivity.class, R.id.login_account}};
        for (Object[] screen : screens) {
            Activity activity = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0]));
            AppDriver.run(300);
            View field = activity.findViewById((Integer) screen[1]);
            // Focus is cleared first so that any focus afterwards can only come from the tap.
            field.clearFocus();
            assertFalse(field.isFocused());
            AppDriver.tap(field);
            // The class name is the failure message, naming the screen whose field missed the
            // touch.
            assertTrue(activity.getLocalClassName(), field.isFocused());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void emptyAccountIsNotSent() throws Exception {
        Activity login = AppDriver.start(AccountSteps.loginIntent(UserInfoActivity.class));
        // With both fields empty the tap must stop at the 昵称为空 message and send nothing, so the
        // screen stays open and no nickname is stored.
        tap(login, "登录");
        AppDriver.run(300);
        assertTrue(shows(login, "昵称为空"));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManger.getInstance().hasNickname());
    }

    @Test
    public void threeWrongPasswordsOpenErrorDialogThenTheServersCheckLetsTheRightOneIn() throws Exception {
        Activity login = AppDriver.start(AccountSteps.loginIntent(null));
        type(login, R.id.user_txt, "frank");
        // Three wrong passwords in a row for frank; the first empties the password field, and
        // after the third come the 密码错误 toast and an ErrorDialog.
        for (int i = 0; i < 3; i++) {
            type(login, R.id.password_txt, "wrong" + i);
            tap(login, "登录");
            AppDriver.run(1500);
            if (i == 0) assertEquals("", ((EditText) login.findViewById(R.id.password_txt)).getText().toString());
        }
        assertEquals("密码错误", lastToast());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof ErrorDialog && error.isShowing());
        error.dismiss();

        // the server now wants its check (code 81) before the next try
        type(login, R.id.password_txt, "dave123");
        tap(login, "登录");
        AppDriver.run(1500);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        tap(check.getWindow().getDecorView(), "确定");
        AppDriver.run(2500);
        assertTrue(login.isFinishing());
        assertEquals("frank", UserInfoManger.getInstance().getConfigString("nickname"));
    }

    @Test
    public void registerChecksTheRepeatedPasswordAndEndsSignedIn() throws Exception {
        Activity login = AppDriver.start(AccountSteps.loginIntent(UserInfoActivity.class));
        // 注册 starts the registration screen, which the test launches from the started intent.
        tap(login, "注册");
        Activity register = AppDriver.start(AppDriver.nextStarted(1000));
        type(register, R.id.login_uid, "henry");
        type(register, R.id.login_pwd, "henry123");
        // A repeat that differs in its last character must be caught on the device with
        // 两次输入密码不一致.., so the store has no henry yet.
        type(register, R.id.pwd_pwd, "henry124");
        tap(register, "注册");
        AppDriver.run(300);
        assertTrue(shows(register, "两次输入密码不一致.."));
        assertNull(store.userByNickname("henry"));

        type(register, R.id.pwd_pwd, "henry123");
        tap(register, "注册");
        AppDriver.run(2500);
        assertTrue(register.isFinishing());
        assertEquals("henry", UserInfoManger.getInstance().getConfigString("nickname"));
        // The server keeps the password as MD5.encode of what was typed, not as the plain text.
        assertEquals(MD5.encode("henry123"), store.userByNickname("henry").password);
    }

    @Test
    public void recoverPasswordOnTheWebPageEndsOnTheHostPage() throws Exception {
        Activity login = AppDriver.start(AccountSteps.loginIntent(null));
        tap(login, "忘记密码");
        // 忘记密码 starts the recovery page for a result; AccountSteps.asked takes that request and
        // also drops it from the app's started list, so later reads start clean.
        ShadowActivity.IntentForResult asked = AccountSteps.asked(login);
        Activity web = AppDriver.start(asked.intent);
        String page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(APIHelper.getInstance().getFindPasswordWebUrl(), page);

        // the page's form, as the web view would send it; the server answers with the host page
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        FormBody form = new FormBody.Builder().add("nickname", "gina").add("email", "gina@mail.example")
                .add("password", "gina456").build();
        try (Response answer = browser.newCall(new Request.Builder().url(page).post(form).build()).execute()) {
            assertEquals(302, answer.code());
            String next = answer.header("Location");
            WebView webView = (WebView) web.findViewById(R.id.webview);
            // The page's WebViewClient sees the host page address and must finish the web screen
            // with a result, which returnResult then feeds back into the login screen.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next);
        }
        assertEquals(MD5.encode("gina456"), store.userByNickname("gina").password);
        AccountSteps.returnResult(login, asked, web);
        AppDriver.run(300);
        assertTrue(shows(login, "找回密码成功"));
    }

    @Test
    public void qqLoginOfANewAccountChoosesANicknameAndSignsIn() throws Exception {
        Activity login = AppDriver.start(AccountSteps.loginIntent(null));
        tap(login, "QQ");
        // For a new QQ account the flow goes to NicknameActivity with platform extra 1 and a
        // suggested nickname filled in.
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(NicknameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("platform"));
        Activity nickname = AppDriver.start(next);
        assertEquals("qq user 1", ((EditText) nickname.findViewById(R.id.user_txt)).getText().toString());

        tap(nickname, "用户注册协议");
        Intent protocol = AppDriver.nextStarted(500);
        assertEquals(APIHelper.getInstance().getProtocolWebUrl(), protocol.getStringExtra("url"));

        ((CheckBox) nickname.findViewById(R.id.agreement_cb)).setChecked(false);
        tap(nickname, "完成");
        assertEquals("请先同意星河协议", lastToast());

        ((CheckBox) nickname.findViewById(R.id.agreement_cb)).setChecked(true);
        tap(nickname, "完成");
        AppDriver.run(3500);
        assertTrue(nickname.isFinishing());
        assertEquals("qq user 1", UserInfoManger.getInstance().getConfigString("nickname"));
        // The server now holds a platform-1 account for the third-party id qq-user-1.
        assertNotNull(store.thirdPartyUser("1", "qq-user-1"));
    }

    @Test
    public void weChatAndWeiboLoginsOfNewAccountsGoToTheNicknameScreen() throws Exception {
        Activity login = AppDriver.start(AccountSteps.loginIntent(null));
        tap(login, "微信");
        Intent next = AppDriver.nextStarted(3000);
        assertEquals("3", next.getStringExtra("platform"));
        assertEquals("wx user 1", next.getStringExtra("nickname"));

        // Runs 600 ms between the two flows, then opens a fresh login screen for the Weibo one.
        AppDriver.run(600);
        login = AppDriver.start(AccountSteps.loginIntent(null));
        tap(login, "微博");
        next = AppDriver.nextStarted(3000);
        assertEquals("4", next.getStringExtra("platform"));
        assertEquals("weibo user 1", next.getStringExtra("nickname"));
    }
}
