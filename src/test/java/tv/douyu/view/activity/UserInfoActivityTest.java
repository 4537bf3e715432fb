/*
 * Robolectric tests of the profile screen and the account session around it. AccountSteps signs a
 * user in and opens the profile; its tap, asked and lastToast helpers drive the screen. The Store
 * shows the server-side effect: avatar version, token validity and nickname. The @Before method
 * clears the stored user so each test starts signed out. Two tests go around the screen's buttons:
 * one posts a UserInfoEvent and pauses and resumes the activity, the other writes config strings
 * and reruns Application.onCreate, then time is advanced with AppDriver.run before checking.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static tv.douyu.view.activity.AccountSteps.asked;
import static tv.douyu.view.activity.AccountSteps.lastToast;
import static tv.douyu.view.activity.AccountSteps.tap;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.MD5;
import tv.douyu.view.eventbus.UserInfoEvent;

/** The profile: what it shows, the avatar change, log out; signing in again at start and the token refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {
    /**
     * Server-side record; tests read users from it and expire or check tokens in it.
     */
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Before
    public void signedOut() {
        // Without this, a session left by an earlier test could make a sign-in step or a
        // signed-out start misbehave.
        UserInfoManger.getInstance().clearUserInfo();
    }

    @Test
    public void profileShowsTheUserHisBindingsAndTheRechargeLink() throws Exception {
        Activity profile = AccountSteps.profileOf("alice", "alice123");
        assertEquals("alice", text(profile, R.id.user_txt));
        // The gold count is shown as plain digits.
        assertEquals("1000", text(profile, R.id.yuwan_txt));
        assertEquals("alice@mail.example", text(profile, R.id.email_txt));
        // alice has an email bound, so the bind button is hidden; her QQ is not bound, so that
        // button shows.
        assertEquals(View.GONE, profile.findViewById(R.id.bind_email_btn).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bind_qq_btn).getVisibility());

        tap(profile, "充值");
        // nextStarted waits up to 500 ms for the intent the tap fired; only its target class is
        // compared.
        assertEquals(RechargeActivity.class.getName(), AppDriver.nextStarted(500).getComponent().getClassName());
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        Activity profile = AccountSteps.profileOf("alice", "alice123");
        // Read before the upload so the test can expect exactly one more version afterwards.
        int version = store.userByNickname("alice").avatarVersion;

        tap(profile, "头像");
        tap(profile, "从相册选择");
        // asked returns the request-for-result the profile has just made.
        ShadowActivity.IntentForResult gallery = asked(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Feeding the gallery's answer back makes the profile ask for a crop of the picked uri.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = asked(profile);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop answer carries the bitmap under the extra "data", and the profile uploads that
        // bitmap.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Leaves time for the upload to reach the server and its answer to come back.
        AppDriver.run(2000);
        assertEquals("上传头像成功", lastToast());
        assertEquals(version + 1, store.userByNickname("alice").avatarVersion);
        assertTrue(store.userByNickname("alice").avatar.length > 0);

        tap(profile, "头像");
        tap(profile, "拍照");
        ShadowActivity.IntentForResult camera = asked(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes its picture to the EXTRA_OUTPUT uri and returns no data; the crop
        // request must then point at that same uri.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(shot, asked(profile).intent.getData());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHere() throws Exception {
        Activity profile = AccountSteps.profileOf("alice", "alice123");
        // Kept so the server can be asked about this token after logout.
        String token = UserInfoManger.getInstance().getClientToken();
        tap(profile, "退出登录");
        AppDriver.run(2000);
        assertTrue(profile.isFinishing());
        assertFalse(UserInfoManger.getInstance().hasNickname());
        try {
            store.userForClientToken(token);
            fail("the token still works");
        } catch (Store.Refused expected) {
            assertEquals("903", expected.code);
        }
    }

    @Test
    public void anExpiredTokenIsRefreshedWithTheLongToken() throws Exception {
        Intent intent = AccountSteps.signIn("alice", "alice123", UserInfoActivity.class);
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
        String shortToken = UserInfoManger.getInstance().getConfigString("short_token");
        // Expires the short token on the server side, where it is looked up by the long token, so
        // the next call is answered with 902.
        store.expireShortToken(UserInfoManger.getInstance().getLongToken());

        // a change elsewhere (a payment) has the profile load the user again when it shows; the server says 902
        EventBus.getDefault().post(new UserInfoEvent());
        // Pause and resume make the profile act on the posted event and reload the user.
        profile.pause().resume();
        AppDriver.run(2000);
        // A new short token shows the refresh ran; the client token that follows still resolves to
        // alice.
        assertNotEquals(shortToken, UserInfoManger.getInstance().getConfigString("short_token"));
        assertEquals("alice", store.userForClientToken(UserInfoManger.getInstance().getClientToken()).nickname);
    }

    @Test
    public void theAppSignsInAgainAtStartWithAStoredNameAndPassword() throws Exception {
        // what an earlier version left: name and password, no token
        UserInfoManger.getInstance().saveConfigString("nickname", "bob");
        // The password is stored as its MD5 encoding under "pwd".
        UserInfoManger.getInstance().saveConfigString("pwd", MD5.encode("bob123"));
        // Rerunning application start makes it read the stored name and password and sign in
        // again.
        RuntimeEnvironment.getApplication().onCreate();
        AppDriver.run(2000);
        assertEquals("bob", store.userForClientToken(UserInfoManger.getInstance().getClientToken()).nickname);
        // The gold of the re-signed-in user is stored under "gold1".
        assertEquals("200", UserInfoManger.getInstance().getConfigString("gold1"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
