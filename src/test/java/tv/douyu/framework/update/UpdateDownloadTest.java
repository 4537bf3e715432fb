package tv.douyu.framework.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.view.dialog.UpdateDialog;

/**
 * The update check as MainActivity.initAppVersionCheck makes it (hosted here by a plain activity): a newer
 * version the server offers downloads through DouyuDownService.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @Test
    public void aNewerVersionDownloadsAndReportsComplete() throws Exception {
        Store store = Store.fromSeed();
        store.setLatestVersion("99.0");
        ApiServer server = new ApiServer(store).start();
        String host = APIHelper.hostUrl;
        try {
            // check_update is asked at hostUrl; api.host may name another test class's server already.
            APIHelper.hostUrl = server.baseUrl();
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric runs no service by itself: the bind the app makes gets the service's own binder.
            Intent bind = new Intent("com.evmeto.hd.air.downService.start").setPackage(app.getPackageName());
            DouyuDownService service = Robolectric.buildService(DouyuDownService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, DouyuDownService.class), service.onBind(bind));

            CheckAppVersion checker = new CheckAppVersion(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            checker.bindDownloadService();
            checker.checkVersion(false);
            Dialog offer = null;
            for (int i = 0; i < 100 && !(offer instanceof UpdateDialog); i++) {
                AppDriver.run(100);
                offer = ShadowDialog.getLatestDialog();
            }
            assertTrue("no update offered", offer instanceof UpdateDialog);
            offer.findViewById(R.id.update_btn).performClick();

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            String title = null;
            for (int i = 0; i < 100 && !"示例应用下载完成".equals(title); i++) {
                AppDriver.run(100);
                Notification shown = shadowOf(notifications).getNotification(1072);
                title = shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
            }
            assertEquals("示例应用下载完成", title);

            Intent install = AppDriver.nextStarted(1000);
            assertNotNull("no install offered", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the installer, another app, is handed a content: URI it may read, not a file: one
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream apk = app.getContentResolver().openInputStream(install.getData())) {
                assertTrue(apk.read() != -1);
            }
        } finally {
            // Later test classes share APIHelper (one class loader): they talk to the api.host server.
            APIHelper.hostUrl = host;
            server.stop();
        }
    }
}
