/*
 * Opens RecommendActivity directly and checks that the app list loaded from the server. It then
 * taps the first app's download button. The app must then start an ACTION_VIEW intent for the
 * package file, report the download to the server under the device uuid, and mark the row as
 * downloaded.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.base.SoraApplication;

/** The app wall (nothing in the app starts it): the list from the server, and a download the server records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Test
    public void anAppOfTheWallDownloadsAndIsMarked() throws Exception {
        Activity wall = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
        AppDriver.run(1500);
        // The pull-to-refresh wrapper holds the real ListView; header rows come first, so the
        // first app row sits at the header count.
        ListView list = ((PullToRefreshListView) wall.findViewById(R.id.recommend_list)).getRefreshableView();
        assertTrue(AppDriver.texts(list).containsAll(java.util.Arrays.asList("Tower Run", "Hero Arena")));

        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.recommend_download).performClick();
        Intent download = AppDriver.nextStarted(500);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens the package URL through the system's ACTION_VIEW handler rather than
        // inside the app.
        assertTrue(download.getDataString().endsWith("/download/towerrun.apk"));
        AppDriver.run(1000);
        // The server keeps downloads per device uuid, and app id "1" must be among them.
        assertTrue(store.appDownloads(SoraApplication.getInstance().getDeviceUuid()).contains("1"));
        // The row is looked up again after the run, because the adapter may have bound a fresh
        // child.
        assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.recommend_downloaded).getVisibility());
    }
}
