/*
 * Exercises the game center page and its download path against servers set up once per class.
 * startGameCenter binds DouyuDownService by hand and opens GameCenterActivity; bridge then calls
 * the page's Command object by reflection, as the page's script would. The main test takes the
 * first downLoadApk link out of the served page, waits for the finished-download notification,
 * checks the install intent and the saved download row, and then checks that the splash stores the
 * showGameCenter switch. The other test feeds a link without a game id.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.util.ShardPreUtils;

/** The game center: the switch the splash fetches, and a game the page offers, downloaded through the "Command" bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameCenterTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.servers();
    }

    @Test
    public void theSplashStoresTheSwitchAndAGameDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity center = startGameCenter();
        WebView page = (WebView) center.findViewById(R.id.webView);
        assertEquals(APIHelper.getInstance().getGameCenterUrl(), shadowOf(page).getLastLoadedUrl());
        // The page's first game link, as its onclick hands it to Command.downLoadApk.
        String html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(page).getLastLoadedUrl()).build())
                .execute().body().string();
        // Captures the quoted argument of the first Command.downLoadApk call, quotes included;
        // JSON.parseObject then turns that JSON string literal into the plain string, undoing any
        // escapes.
        Matcher link = Pattern.compile("Command\\.downLoadApk\\((\"[^\"]*\")\\)").matcher(html);
        assertTrue(link.find());
        bridge(page, "downLoadApk", JSON.parseObject(link.group(1), String.class));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = null;
        // Polls notification id 1 every 100 ms, at most 100 times, until its title reads Tower
        // Run下载完成; the assertion after the loop fails if it never does.
        for (int i = 0; i < 100 && !"Tower Run下载完成".equals(title); i++) {
            AppDriver.run(100);
            Notification shown = shadowOf(notifications).getNotification(1);
            title = shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
        }
        assertEquals("Tower Run下载完成", title);
        // A finished download starts an install intent with the package-archive MIME type.
        Intent install = AppDriver.nextStarted(1000);
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download must also be recorded exactly once in the game download table under game id
        // 1.
        SQLiteDatabase db = new SQLHelper(app).getReadableDatabase();
        Cursor saved = db.query(SQLHelper.TABLE_GAME_DOWNLOAD, null, SQLHelper.COLUMN_GAME_ID + " = ?", new String[]{"1"},
                null, null, null);
        assertEquals(1, saved.getCount());
        saved.close();
        db.close();

        // A first run's splash hands on to the lead screen; the switch is fetched from the next run on.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppDriver.run(1500);
        assertTrue(ShardPreUtils.getInstance().getBoolean("showGameCenter"));
    }

    @Test
    public void aLinkWithoutAGameIdIsRefused() throws Exception {
        Activity center = startGameCenter();
        bridge((WebView) center.findViewById(R.id.webView), "downLoadApk",
                APIHelper.getInstance().getGameCenterUrl() + "?name=x&url=" + APIHelper.hostUrl + "/download/x.apk");
        assertEquals("游戏ID错误", SetupTest.lastToast());
    }

    /** GameCenterActivity as an intent starts it, its download service bound as the system would. */
    private static Activity startGameCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric answers a bindService for this action and package with the binder of the
        // service created here, so the activity gets a live DouyuDownService without the system
        // starting one.
        Intent bind = new Intent("com.evmeto.hd.air.downService.start").setPackage(app.getPackageName());
        DouyuDownService service = Robolectric.buildService(DouyuDownService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DouyuDownService.class), service.onBind(bind));
        Activity center = AppDriver.start(new Intent(app, GameCenterActivity.class));
        // Gives the activity 500 ms to bind and load its page before the test looks at it.
        AppDriver.run(500);
        return center;
    }

    /** Calls a method of the page's "Command" object, as the page's script does (a WebView here runs no script). */
    static Object bridge(WebView page, String method, String argument) throws Exception {
        Object command = shadowOf(page).getJavascriptInterface("Command");
        // getMethod finds only a public method taking one String; setAccessible lets the call
        // through even when the bridge's class itself is not public, and invoke's exceptions pass
        // to the caller.
        Method call = command.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        return call.invoke(command, argument);
    }
}
