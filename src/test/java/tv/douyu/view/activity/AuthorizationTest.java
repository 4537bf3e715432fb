/*
 * Drives AuthorizationVerificationActivity as another app would start it, by an explicit component
 * intent, against servers set up once per class. Each test starts signed out; the signed-in cases
 * sign in first through AccountSteps.profileOf. The tests cover authorizing as the current user,
 * signing in on the verification screen itself, and switching account through the screen it opens.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.AccountSteps.shows;
import static tv.douyu.view.activity.AccountSteps.tap;
import static tv.douyu.view.activity.AccountSteps.type;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.manager.UserInfoManger;

/** Another app asks this one to vouch for its user: AuthorizationVerificationActivity, an exported entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorizationTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Before
    public void signedOut() {
        // Runs before each test so that a user signed in by one test does not carry over into the
        // next.
        UserInfoManger.getInstance().clearUserInfo();
    }

    /** The explicit intent another app sends (the entry is exported). */
    private static Intent fromOtherApp() {
        // Only the component is set, naming this app's package and the activity's class, so the
        // intent resolves as one sent from outside would.
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(),
                AuthorizationVerificationActivity.class.getName()));
    }

    @Test
    public void signedInUserAuthorizesAndTheOtherAppGetsASession() throws Exception {
        AccountSteps.profileOf("alice", "alice123");
        Activity verify = AppDriver.start(fromOtherApp());
        assertTrue(shows(verify, "alice"));
        tap(verify, "确认授权");
        // Gives the app 1500 ms so the reply to the authorization can arrive and the screen can
        // finish with its result.
        AppDriver.run(1500);
        assertTrue(verify.isFinishing());
        // The other app reads the outcome from the result: code 7 and a 32-character session extra
        // are what a granted authorization must return.
        assertEquals(7, shadowOf(verify).getResultCode());
        assertEquals(32, shadowOf(verify).getResultIntent().getStringExtra("session").length());
    }

    @Test
    public void signedOutUserSignsInOnTheScreenFirst() throws Exception {
        Activity verify = AppDriver.start(fromOtherApp());
        // With no user signed in, the login header shows; tapping 登录 with empty fields must only
        // bring up the 请输入用户名 prompt.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.login_head).getVisibility());
        tap(verify, "登录");
        AppDriver.run(100);
        assertTrue(shows(verify, "请输入用户名"));

        type(verify, R.id.login_account, "alice");
        type(verify, R.id.login_password, "alice123");
        tap(verify, "登录");
        AppDriver.run(2000);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.verification_layout).getVisibility());
        assertTrue(shows(verify, "alice"));
    }

    @Test
    public void changeAccountSignsInAnotherUser() throws Exception {
        AccountSteps.profileOf("alice", "alice123");
        Activity verify = AppDriver.start(fromOtherApp());
        tap(verify, "切换帐号");
        // 切换帐号 starts another activity, which the test takes from the started intents and launches
        // itself.
        Activity change = AppDriver.start(AppDriver.nextStarted(500));
        tap(change, "登录");
        assertTrue(shows(change, "请输入用户名"));

        type(change, R.id.user_txt, "bob");
        type(change, R.id.password_txt, "bob123");
        tap(change, "登录");
        AppDriver.run(2000);
        assertTrue(change.isFinishing());
        // The switch counts as done once the stored nickname is the new user's.
        assertEquals("bob", UserInfoManger.getInstance().getConfigString("nickname"));
    }
}
