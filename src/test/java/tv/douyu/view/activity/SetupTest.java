/*
 * Robolectric tests that drive the settings screen through its real views and then check what the
 * app stored. AppDriver starts activities and advances time. Taps and seek-bar drags go in as
 * touch events. Assertions read back Config, HistoryManager, the latest custom toast and the Store
 * that records what the servers received. The helpers row and find locate a clickable row by its
 * visible text, drag sweeps a SeekBar from one end to the other, and lastToast reads the toast's
 * text. Config and UserInfoManger are reached as singletons, so some tests first set the suspend
 * or sign-in state they assert on.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.view.SettingToggleLayout;

/** Settings (More's setting row): danmaku, decoder, network, sleep timer, cache, update check, about, feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupTest {
    /**
     * Server-side record created once for the class; tests seed it (latest version) and read what
     * the app sent to it (feedback).
     */
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before every test in the class, so all tests share one set of servers and one
        // store.
        store = AppDriver.servers();
    }

    /**
     * Starts SetupActivity and runs 600 ms so work posted during start-up has finished before a
     * test reads or taps its views.
     */
    private static Activity openSetup() throws Exception {
        Activity setup = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class));
        AppDriver.run(600);
        return setup;
    }

    @Test
    public void settingsAreKeptForTheNextVisit() throws Exception {
        Config config = Config.getInstance(RuntimeEnvironment.getApplication());
        // The switch is clicked later and toggles, so it must start off for the click to turn the
        // sleep timer on.
        config.setSuspended(false);
        Activity setup = openSetup();
        // Read before any tap so the test expects the flipped value whatever the starting default
        // is.
        boolean hardDecoder = config.isHardDecoder();
        // Dragging to the right end gives the maximum progress, 100, which the assertions below
        // expect to store a danmaku size of 48.
        drag((SeekBar) setup.findViewById(R.id.danmu_text_seek), 1f);
        drag((SeekBar) setup.findViewById(R.id.danmu_tran_seek), 0f);
        AppDriver.tap(setup.findViewById(R.id.hard_decode_layout));  // the row, not its switch
        setup.findViewById(R.id.suspend_switch).performClick();
        // Lets the sleep-timer seek bar, shown by the switch, appear before it is dragged.
        AppDriver.run(300);
        // suspendSeekbar is a container whose first child is the actual SeekBar; its right end
        // selects 60 minutes.
        drag((SeekBar) ((ViewGroup) setup.findViewById(R.id.suspendSeekbar)).getChildAt(0), 1f);
        assertEquals("60分钟", ((TextView) setup.findViewById(R.id.time)).getText().toString());
        setup.finish();
        // The checks below run after the screen has closed, so they test what remains for the next
        // visit and not only live view state.
        AppDriver.run(300);

        assertEquals(48, config.getDanmakuSize());
        assertEquals(0.15f, config.getDanmakuTransparency(), 0.001f);
        assertEquals(!hardDecoder, config.isHardDecoder());
        assertTrue(config.isSuspended());
        // 60 minutes as milliseconds: 60 × 60 × 1000 = 3,600,000.
        assertEquals(60 * 60 * 1000L, config.getSuspendTime());
        // A fresh instance must rebuild its views from Config: progress 100, the flipped decoder
        // toggle, and the timer bar still visible.
        Activity again = openSetup();
        assertEquals(100, ((SeekBar) again.findViewById(R.id.danmu_text_seek)).getProgress());
        assertEquals(!hardDecoder, ((SettingToggleLayout) again.findViewById(R.id.hard_decode_layout)).isChecked());
        assertEquals(!hardDecoder, config.isHardDecoder());
        assertEquals(View.VISIBLE, again.findViewById(R.id.suspendSeekbar).getVisibility());
    }

    @Test
    public void theSleepTimerScreenFromAnIntent() throws Exception {
        Activity suspend = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SuspendSettingActivity.class));
        Config config = Config.getInstance(suspend);
        config.setSuspended(false);
        // Fixes the starting duration so that dragging back to the left end can be checked against
        // a known value.
        config.setSuspendTime(SuspendSettingActivity.DURATION_15_MIN);
        suspend.findViewById(R.id.suspend_switch).performClick();
        AppDriver.run(300);
        SeekBar bar = (SeekBar) ((ViewGroup) suspend.findViewById(R.id.suspendSeekbar)).getChildAt(0);
        drag(bar, 1f);
        assertTrue(config.isSuspended());
        assertEquals(60 * 60 * 1000L, config.getSuspendTime());
        assertEquals("60分钟", ((TextView) suspend.findViewById(R.id.time)).getText().toString());
        // The result code is already RESULT_CHANGED while the screen is still open, so the caller
        // learns of the change without a save step.
        assertEquals(SuspendSettingActivity.RESULT_CHANGED, shadowOf(suspend).getResultCode());
        // back to where it started
        drag(bar, 0f);
        assertEquals(SuspendSettingActivity.DURATION_15_MIN, config.getSuspendTime());
        assertEquals("15分钟", ((TextView) suspend.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesImagesAndHistory() throws Exception {
        Activity setup = openSetup();
        File image = new File(FileUtil.getImageDir(setup), "cached.png");
        // A 2048-byte file in the image directory gives the cache something to clear.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2048]);
        }
        LiveHistoryBean watched = new LiveHistoryBean();
        watched.setId("103");
        HistoryManager.getInstance().addHistoryList(Collections.singletonList(watched));

        row(setup, "清除缓存").performClick();
        // Clearing asks for confirmation first; the positive button in the latest dialog starts
        // the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppDriver.run(1000);

        assertEquals("清除缓存成功", lastToast());
        assertFalse(image.exists());
        // An empty history yields an empty id string, not null.
        assertEquals("", HistoryManager.getInstance().getHistoryIds());
        // The size label is recomputed after clearing and shows two decimals.
        assertEquals("0.00MB", ((TextView) setup.findViewById(R.id.cache_size_txt)).getText().toString());
    }

    @Test
    public void updateCheckAboutAndFeedback() throws Exception {
        // With no newer version on the server, a successful check answers that the app is up to
        // date.
        store.setLatestVersion(null);
        AppDriver.signIn("alice", "7abdccbea8473767e91378e37850d296");
        Activity setup = openSetup();

        // the server is down: the check fails without an answer, and the next tap checks again
        AppDriver.apiDown(true);
        // The finally block brings the API back even if the click throws, so later steps and tests
        // do not meet a dead server.
        try {
            row(setup, "检查更新").performClick();
            AppDriver.run(1500);
        } finally {
            AppDriver.apiDown(false);
        }
        assertFalse(ShadowToast.showedCustomToast("已经是最新版本", R.id.toast_content));

        // Two successful checks in a row show that the failed check left nothing pending that
        // would swallow later taps.
        for (int check = 1; check <= 2; check++) {
            // The count from before the tap proves that a new toast appeared, not an old one with
            // the same text.
            int toasts = ShadowToast.shownToastCount();
            row(setup, "检查更新").performClick();
            AppDriver.run(1500);
            assertTrue("check " + check, ShadowToast.shownToastCount() > toasts);
            assertEquals("已经是最新版本", lastToast());
        }

        row(setup, "关于我们").performClick();
        // nextStarted waits up to 1000 ms for the intent the row fired, and start creates that
        // activity.
        Activity about = AppDriver.start(AppDriver.nextStarted(1000));
        assertTrue(about instanceof AboutActivity);
        AppDriver.run(600);

        row(setup, "意见反馈").performClick();
        Activity feedback = AppDriver.start(AppDriver.nextStarted(1000));
        ((EditText) feedback.findViewById(R.id.feedback_content_txt)).setText("The sleep timer works");
        ((ViewGroup) feedback.findViewById(R.id.feedback_content_txt).getParent()).getChildAt(1).performClick();
        AppDriver.run(1500);
        // The newest feedback entry is the last one in the store's list.
        JSONObject sent = store.feedback().get(store.feedback().size() - 1);
        assertEquals("The sleep timer works", sent.getString("content"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackAsksForASignInFirst() throws Exception {
        // With no stored user, the feedback row must not open its screen.
        UserInfoManger.getInstance().clearUserInfo();
        Activity setup = openSetup();
        row(setup, "意见反馈").performClick();
        assertEquals("请先登录", lastToast());
        assertNull(AppDriver.nextStarted(500));
    }

    /**
     * Reads the text view inside the custom toast layout, so it expects the latest toast to use
     * that layout.
     */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }


    /** The clickable row that shows the text. */
    static View row(Activity activity, String text) {
        // Lets layout and pending work settle so the row's text is present before the search.
        AppDriver.run(600);
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, not a prefix or substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags the seek bar's thumb across to the given end, as a finger does. */
    static void drag(SeekBar bar, float to) {
        // The drag starts at the opposite end. With a width of 400 and to = 1, it runs 0 → 200 →
        // 400; with to = 0, it runs 400 → 200 → 0.
        float from = bar.getWidth() * (1 - to);
        float target = bar.getWidth() * to;
        float y = bar.getHeight() / 2f;
        // All four events share this down time, as one gesture; their event times step 50 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + target) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, target, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, target, y, 0));
        // Gives the bar's change listeners time to update Config and the labels.
        AppDriver.run(100);
    }
}
