package tv.douyu.control.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import okhttp3.Call;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.control.exception.DataFailException;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;

/**
 * APIHelper's calls reach the stand-in API server and come back through each kind of callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class APIHelperStandinTest {

    /** md5 of alice's password in the seed. */
    private static final String ALICE_PASSWORD = "7acce4566aa81a7f6ac2d94c04341ef0";

    /** Points the app at the shared stand-in servers (the ones every test class of this class loader uses); before APIHelper loads. */
    @BeforeClass
    public static void server() throws Exception {
        // servers() starts the servers only on its first call and returns the same Store after
        // that, so this class works against whatever state earlier classes left in it.
        tv.douyu.AppDriver.servers();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the value arrives (or 10 s pass). */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // idle() runs the tasks already queued on the main looper, and the sleep gives the HTTP
        // thread time to post its callback there. A null value means no answer yet, so a callback
        // must store something non-null; after 10 s the assert fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", value.get());
        return value.get();
    }

    /**
     * The token is saved before login returns, so the next APIHelper call finds this user's tokens
     * already in place.
     */
    private static SsoTokenBean login(String nickname, String password) throws InterruptedException {
        final AtomicReference<SsoTokenBean> token = new AtomicReference<>();
        APIHelper.getInstance().ssoLogin(nickname, password, new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean response) {
                token.set(response);
            }
        });
        UserInfoManger.getInstance().saveSsoToken(await(token));
        return token.get();
    }

    private static UserBean userInfo() throws InterruptedException {
        final AtomicReference<Object> user = new AtomicReference<>();
        // Both branches store something, so await ends on an error as well as on success.
        APIHelper.getInstance().getUserInfo(context(), new LoginCallback() {
            @Override
            public void onUserLoaded(UserBean bean) {
                user.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                // The error code stands in for the user here, and 388 turns it into null. The
                // stale-token test relies on that null to show a rejected call.
                user.set(code);
            }
        });
        Object answer = await(user);
        return answer instanceof UserBean ? (UserBean) answer : null;
    }

    @Test
    public void loginGivesTheUsersTokens() throws Exception {
        SsoTokenBean token = login("alice", ALICE_PASSWORD);

        assertEquals("1", token.getShortToken().getUid());
        assertTrue(token.getLongToken().length() > 0);
    }

    @Test
    public void aWrongPasswordComesBackAsItsErrorCode() throws Exception {
        final AtomicReference<String> error = new AtomicReference<>();
        // The password hash is well formed but not alice's, so the server answers with its error
        // code and message instead of a token.
        APIHelper.getInstance().ssoLogin("alice", "0123456789abcdef0123456789abcdef", new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onError(String code, String msg) {
                error.set(code + " " + msg);
            }
        });

        // onError receives the code and message separately, and the callback joins them with a
        // space; here that gives 130009 followed by its message.
        assertEquals("130009 密码错误", await(error));
        // an error code whose message is empty
        assertEquals("", ErrorCode.fromException(new DataFailException("1003|")).getMsg());
    }

    @Test
    public void liveRoomsOfAGameComeAsAList() throws Exception {
        final AtomicReference<List<LiveBean>> rooms = new AtomicReference<>();
        // The seed holds rooms 101 and 102 under game "1", and this checks both their ids and
        // their order.
        APIHelper.getInstance().getLiveByGameId(context(), 0, 20, "1", new DefaultListCallback<LiveBean>() {
            @Override
            public void onSuccess(List<LiveBean> response) {
                rooms.set(response);
            }
        });

        List<String> ids = new ArrayList<>();
        for (LiveBean room : await(rooms)) {
            ids.add(room.getId());
        }
        assertEquals("[101, 102]", ids.toString());
    }

    @Test
    public void aBoundQqNumberShowsInTheUserInfo() throws Exception {
        login("bob", "2acba7f51acfd4fd5102ad090fc612ee");
        final AtomicReference<String> bound = new AtomicReference<>();
        APIHelper.getInstance().validateQQ(context(), "123456", new DefaultStringCallback() {
            @Override
            public void onStringResult(String result) {
                // String.valueOf turns a null result into the text "null", so await still ends
                // even when the body is empty.
                bound.set(String.valueOf(result));
            }
        });
        await(bound);

        assertEquals("123456", userInfo().getUserQQ());
    }

    @Test
    public void theTaskCaptchaComesAsAPicture() throws Exception {
        login("alice", ALICE_PASSWORD);
        final AtomicReference<Bitmap> picture = new AtomicReference<>();
        APIHelper.getInstance().getTaskCaptcha(context(), "device-key", new BitmapCallback() {
            @Override
            public void onResponse(Bitmap response) {
                picture.set(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }
        });

        // The seed's captcha picture is 160 by 160 pixels, so both sides confirm that
        // BitmapCallback decoded a real image.
        assertEquals(160, await(picture).getWidth());
        assertEquals(160, picture.get().getHeight());
    }

    @Test
    public void theUpdateNamesTheAppsOwnVersionAndItsPackageDownloads() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        APIHelper.getInstance().checkUpdate(context(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                body.set(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }
        });
        // Both fields are read from the same update response: version is compared with the
        // versionName the package manager reports for the app, and down_url is downloaded below.
        String version = JSON.parseObject(await(body)).getString("version");
        String downUrl = JSON.parseObject(body.get()).getString("down_url");
        assertEquals(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName, version);

        final AtomicReference<File> file = new AtomicReference<>();
        // FileCallBack writes the body to app.apk in the cache directory and hands back that File.
        OkHttpUtils.get().url(downUrl).build().execute(new FileCallBack(context().getCacheDir().getPath(), "app.apk") {
            @Override
            public void onResponse(File response) {
                file.set(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                throw new AssertionError(e);
            }
        });
        // ZipFile opens the download only if it is a zip archive, and the MANIFEST.MF entry shows
        // it is packaged like an apk.
        try (ZipFile apk = new ZipFile(await(file))) {
            assertNotNull(apk.getEntry("META-INF/MANIFEST.MF"));
        }
    }

    @Test
    public void aStaleShortTokenIsRefreshedThroughTheLongToken() throws Exception {
        SsoTokenBean token = login("carol", "35d9b8a73dad4919a46dfed32701f481");
        String stale = token.getShortToken().getShortToken();
        // Another refresh of the long token (as from a second device) makes the saved short token stale.
        final AtomicReference<SsoTokenBean> other = new AtomicReference<>();
        // The long token asks for a fresh short token, and that makes the saved one stale.
        APIHelper.getInstance().getShortToken(token.getLongToken(), new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean response) {
                other.set(response);
            }
        });
        await(other);

        // The saved short token is now stale, so getUserInfo reaches onError and userInfo returns
        // null.
        assertEquals(null, userInfo());
        long end = System.currentTimeMillis() + 10000;
        // The app replaces short_token on its own after the failed call, through the long token.
        // This loop idles the looper until the saved value changes or 10 s pass.
        while (stale.equals(UserInfoManger.getInstance().getConfigString("short_token")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotEquals(stale, UserInfoManger.getInstance().getConfigString("short_token"));
        // With the refreshed short token, the same call now loads carol.
        assertEquals("carol", userInfo().getNickname());
    }
}
