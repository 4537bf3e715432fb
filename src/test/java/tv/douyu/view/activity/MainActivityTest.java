/*
 * Follows the app from its launcher intent through the splash, the first-run lead screen and the
 * home screen, against servers set up once per class. firstRunToMain gives the path through the
 * lead screen, runDrawing advances the looper while drawing frames so view scrolling moves on, and
 * coverOf looks for the More guide among the decor view's children. The tests check the home
 * content served, the later-run splash ad with its skip button, the guide shown once, the task and
 * recharge dots, and that a second back closes the app.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import tv.douyu.AppDriver;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.view.view.coverview.MoreCoverView;

/** The app's start: launcher, splash (first run: lead screen), the home screen's tabs, and leaving by back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.servers();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent, so the start goes through the activity the app
        // declares as its launcher.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** A first run: launcher, the lead screen, its button, the home screen. */
    private static Activity firstRunToMain() throws Exception {
        AppDriver.start(launcher());
        // On a first run the launched splash starts FirstLeadActivity, taken here from the next
        // started intent.
        Activity lead = AppDriver.start(AppDriver.nextStarted(2000));
        assertTrue(lead instanceof FirstLeadActivity);
        lead.findViewById(R.id.enter_btn).performClick();
        Activity main = AppDriver.follow(AppDriver.nextStarted(2000), 1000);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test
    public void firstRunPassesThroughLeadToHomeTabsFilledFromServer() throws Exception {
        Activity main = firstRunToMain();
        AppDriver.run(3000);

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        // Four tabs; the listed texts come from the server's data, such as the Arena ranked climb
        // entry and the Tower Run cup promotion.
        assertEquals(4, tabs.getChildCount());
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Arena ranked climb"));
        assertEquals("Tower Run cup", ((TextView) main.findViewById(R.id.promotion_title_txt)).getText().toString());
        assertTrue(main.findViewById(R.id.promotion_layout).isShown());
        // the version check found the server's version equal to the app's: no update dialog
        assertNull(ShadowDialog.getLatestDialog());
        // what the application's start stored from the server
        assertNotNull(RankInfoManager.getInstance(main).getRankInfo("2"));
        assertTrue(SoraApplication.getInstance().gameTypeManager.getGameTypeContent().contains("Hero Arena"));
    }

    @Test
    public void laterRunShowsServerAdWithCountdownAndSkipGoesHome() throws Exception {
        // Called before launching so that this run counts as a later one and the splash shows its
        // ad instead of handing on to the lead screen.
        SoraApplication.getInstance().gameTypeManager.shouldShowFirstLead();
        Activity splash = AppDriver.start(launcher());
        AppDriver.run(4000);

        assertTrue(splash.findViewById(R.id.ad_layout).isShown());
        // The skip button's label counts down and starts with 跳过(; pressing it finishes the splash
        // and starts MainActivity.
        assertTrue(((TextView) splash.findViewById(R.id.skip_btn)).getText().toString().startsWith("跳过("));
        assertTrue(ShardPreUtils.getInstance().getBoolean("showGameCenter"));
        splash.findViewById(R.id.skip_btn).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(AppDriver.start(AppDriver.nextStarted(1000)) instanceof MainActivity);
    }

    @Test
    public void moreTabShowsItsGuideOnlyOnce() throws Exception {
        Activity main = firstRunToMain();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
        tabs.getChildAt(3).performClick();
        // Drawing frames lets the pager's scroll reach the More tab, where its guide cover is
        // added.
        runDrawing(main, 1500);
        MoreCoverView cover = coverOf(main);
        assertNotNull(cover);

        // An ACTION_UP at (10, 10) dismisses the cover; leaving for tab 0 and coming back must not
        // bring it back.
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(coverOf(main));
        tabs.getChildAt(0).performClick();
        runDrawing(main, 1000);
        tabs.getChildAt(3).performClick();
        runDrawing(main, 1500);
        assertNull(coverOf(main));
    }

    @Test
    public void theMeTabShowsTheTaskDotWhileARewardWaits() throws Exception {
        // Signs alice in before the home screen starts, so the More tab shows her tasks.
        AppDriver.signIn("alice", PlayerChatTest.ALICE_PASSWORD);  // alice's email task has its reward waiting
        // recharge last opened in a week numbered after this one (last year's end): its dot shows too
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Saves the week after the current one, with weeks starting on Monday: if today falls in
        // week 20, week 21 is stored, which differs from this week.
        SoraApplication.getInstance().rechargeDotManager.saveRechargeWeek(calendar.get(Calendar.WEEK_OF_YEAR) + 1);
        Activity main = firstRunToMain();
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
        runDrawing(main, 1500);
        assertTrue(main.findViewById(R.id.red_dot_img_task).isShown());
        assertTrue("recharge dot", main.findViewById(R.id.red_dot_img_chongzhi).isShown());
    }

    /**
     * Runs the looper and draws the window in between, as a display would (the pager's scroll goes on as it is
     * drawn), for about the given time on the main looper's clock (at least 50 ms a frame).
     */
    private static void runDrawing(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the window must already be laid out with a
        // nonzero size; the same bitmap is reused for every frame.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws millis / 50 frames, rounded down: 1500 gives 30 frames of 50 ms each, and anything
        // under 50 draws none.
        for (long frames = millis / 50; frames > 0; frames--) {
            AppDriver.run(50);
            decor.draw(new Canvas(frame));
        }
    }

    private static MoreCoverView coverOf(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only direct children of the decor view are searched, so a cover nested deeper is not
        // found.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof MoreCoverView) return (MoreCoverView) child;
        }
        return null;
    }

    @Test
    public void secondBackWithinTwoSecondsClosesTheApp() throws Exception {
        Activity main = firstRunToMain();
        main.onBackPressed();
        // The first back only shows the exit message in the custom toast_content view and keeps
        // the screen; a second one right after finishes it and kills the process.
        assertTrue(ShadowToast.showedCustomToast(main.getString(R.string.activity_main_exit_application), R.id.toast_content));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
