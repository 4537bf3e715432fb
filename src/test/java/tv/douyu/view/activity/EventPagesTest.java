/*
 * Walks through pages opened from ads and banners, against servers set up once per class. One test
 * runs the splash a second time so its ad shows, clicks it into ShareActivityActivity, fires the
 * page's share bridge through GameCenterTest.bridge and backs out to MainActivity. Another fetches
 * the type-2 ads and clicks the ad row of a RecoPagerAdapter into PlayerActivity. The last opens
 * the promotion and anchor web pages and checks the addresses they load.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.apater.RecoPagerAdapter;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RecoGameBean;

/** Ads, the event page with its share bridge, the promotion page and the anchor page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventPagesTest {
    /**
     * Kept so a test can read the servers' state directly, as the ad click count is read below.
     */
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Test
    public void theSplashAdOpensTheEventPageWhichSharesAndGoesBackToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts signed out, whatever an earlier test left stored.
        UserInfoManger.getInstance().clearUserInfo();
        // A first run's splash hands on to the lead screen; the ad shows from the next run on.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the second splash 3300 ms to fetch and show its ad before the ad layout is
        // checked.
        AppDriver.run(3300);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_layout).getVisibility());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        int clicks = store.clickAd("1"); // counts one click more and answers the count
        splash.findViewById(R.id.ad_img).performClick();
        Intent opened = AppDriver.nextStarted(500);
        assertEquals(ShareActivityActivity.class.getName(), opened.getComponent().getClassName());
        Activity event = AppDriver.start(opened);
        // Runs 800 ms so the event page loads and the click the app reports reaches the store.
        AppDriver.run(800);
        // The earlier clickAd call already counted itself, the tap adds one and this call adds one
        // more: if the first call answered 5, the tap makes 6 and this call answers 7, which is
        // clicks + 2.
        assertEquals(clicks + 2, store.clickAd("1"));
        // The shadow WebView only records the address it was asked to load, so that address is
        // what is checked.
        assertEquals(APIHelper.hostUrl + "/client", shadowOf((WebView) event.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(event.getWindow().getDecorView()).contains("Opening"));

        // The WebView runs no script, so the share call the page would make is invoked on its
        // Command bridge directly, with the JSON arguments the page would pass.
        GameCenterTest.bridge((WebView) event.findViewById(R.id.webView), "share",
                "{\"platform\":1,\"content\":\"Come and watch\",\"name\":\"Summer\",\"url\":\"" + APIHelper.hostUrl
                        + "/img/a.png\",\"link\":\"" + APIHelper.hostUrl + "/client\"}");
        AppDriver.run(500);
        assertEquals("分享成功", SetupTest.lastToast());

        // Tapping the share layout opens a panel listing 朋友圈; the first back closes only the
        // panel, and the second leaves the page, starting MainActivity.
        event.findViewById(R.id.share_layout).performClick();
        AppDriver.run(300);
        assertTrue(AppDriver.texts(event.getWindow().getDecorView()).contains("朋友圈"));
        event.onBackPressed();
        assertFalse(AppDriver.texts(event.getWindow().getDecorView()).contains("朋友圈"));
        event.onBackPressed();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted(500).getComponent().getClassName());
        assertTrue(event.isFinishing());
    }

    @Test
    public void theRecoAdOfARoomOpensThePlayer() throws Exception {
        // An AtomicReference holds the list because the anonymous callback can only assign through
        // a final reference.
        final AtomicReference<List<AdvertiseBean>> ads = new AtomicReference<>();
        APIHelper.getInstance().getAdvertise(RuntimeEnvironment.getApplication(), "2", new DefaultListCallback<AdvertiseBean>() {
            @Override
            public void onSuccess(List<AdvertiseBean> list) {
                ads.set(list);
            }
        });
        // Polls in 100 ms steps, at most 50 times, until the callback has stored the ad list.
        for (int i = 0; i < 50 && ads.get() == null; i++) AppDriver.run(100);
        // A bare Activity serves as the adapter's context; getView(0) builds the first row, the
        // ad's, inside a throwaway FrameLayout parent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View adRow = new RecoPagerAdapter(ads.get(), new ArrayList<RecoGameBean>(), host).getView(0, null, new FrameLayout(host));
        adRow.findViewById(R.id.advertise_img).performClick();
        Intent opened = AppDriver.nextStarted(500);
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The ad served for type 2 points at room 104, so that id must reach the player's intent.
        assertEquals("104", opened.getStringExtra("roomId"));
    }

    @Test
    public void thePromotionAndAnchorPagesShowTheirAddresses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As MainActivity.download opens the promotion banner's page.
        String statUrl = APIHelper.getInstance().getStatPvUrl("1");
        Activity promotion = AppDriver.start(new Intent(app, PromotionWebActivity.class).putExtra("url", statUrl)
                .putExtra("title", app.getString(R.string.activity_main_promotion_title)));
        assertEquals(statUrl, shadowOf((WebView) promotion.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(promotion.getWindow().getDecorView()).contains(app.getString(R.string.activity_main_promotion_title)));

        // As More's anchor row opens it.
        Activity anchor = AppDriver.start(new Intent(app, WebActivity.class).putExtra("title", "我要做主播")
                .putExtra("url", "file:///android_asset/html/index.html"));
        assertEquals("file:///android_asset/html/index.html", shadowOf((WebView) anchor.findViewById(R.id.webview)).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("html/index.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("我要做主播"));
        }
    }
}
