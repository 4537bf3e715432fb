/*
 * Drives the live-start reminder screen, opened from the settings row by openRemind(), against the
 * server's Store. Tests set follows and reminder flags on seed users in the Store, sign in, and
 * set the local remind status in Config before the screen opens, because the screen reads both.
 * Checks look at the Store user's flags, the Config status, the enabled state of the row switches
 * and the push agent's tags.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;

/** Live-start reminders (Settings' 开播提醒 row): the total switch, a room's switch and its push tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Test
    public void theSwitchesReachTheServerAndThePushTags() throws Exception {
        Store.User frank = store.user("6");
        store.follow(frank, "101");
        store.follow(frank, "103");
        AppDriver.signIn("frank", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        // Local status "0" starts the screen with the total switch off.
        Config.getInstance(RuntimeEnvironment.getApplication()).setRemindStatus("0");
        Activity remind = openRemind();
        ListView list = ((PullToRefreshListView) remind.findViewById(R.id.follow_lsit)).getRefreshableView();
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("bob", "dave")));

        remind.findViewById(R.id.remind_tbtn).performClick();
        AppDriver.run(1000);
        assertTrue(frank.launchRemind);
        assertEquals("1", Config.getInstance(remind).getRemindStatus());
        // Turning the total switch on updates the server and Config, and enables the room
        // switches.
        assertTrue(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).isEnabled());

        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).performClick();
        AppDriver.run(1000);
        assertTrue(frank.roomReminds.contains("101"));
        // A room switch records the room on the server and adds its remind_ tag to the push agent;
        // the second click removes both.
        assertTrue(pushTags().contains("remind_101"));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).performClick();
        AppDriver.run(1000);
        assertFalse(frank.roomReminds.contains("101"));
        assertFalse(pushTags().contains("remind_101"));

        remind.findViewById(R.id.remind_tbtn).performClick();
        AppDriver.run(1000);
        assertFalse(frank.launchRemind);
        assertEquals("0", Config.getInstance(remind).getRemindStatus());
        // With the total switch off, the room switches are disabled again.
        assertFalse(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).isEnabled());
    }

    @Test
    public void aFailedLoadCanBeRetried() throws Exception {
        Store.User frank = store.user("6");
        store.follow(frank, "104");
        AppDriver.signIn("frank", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        // Closing the long token's session makes the first load fail and show the error row.
        store.closeSession(UserInfoManger.getInstance().getLongToken());
        Activity remind = openRemind();
        ListView list = ((PullToRefreshListView) remind.findViewById(R.id.follow_lsit)).getRefreshableView();
        String error = remind.getString(R.string.loading_error);
        assertTrue(AppDriver.texts(remind.getWindow().getDecorView()).contains(error));

        // Signing in again gives a valid session for the retry.
        AppDriver.signIn("frank", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        // The error text's row is found by SetupTest's helper and clicked to reload the list.
        SetupTest.row(remind, error).performClick();
        AppDriver.run(1500);
        assertTrue(AppDriver.texts(list).contains("erin"));
    }

    @Test
    public void scrollingTheListSendsNothingAndATouchChangesItsOwnRoom() throws Exception {
        Store.User gina = store.user("7");
        for (JSONObject room : store.rooms()) {
            store.follow(gina, room.getString("room_id"));
        }
        store.setRoomRemind(gina, "101", true);
        // The user follows every room, with reminders on for 101 and 104 only.
        store.setRoomRemind(gina, "104", true);
        AppDriver.signIn("gina", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        Config.getInstance(RuntimeEnvironment.getApplication()).setRemindStatus("1");
        RuntimeEnvironment.setQualifiers("+land"); // fewer rows than the six rooms fit
        Activity remind = openRemind();
        ListView list = ((PullToRefreshListView) remind.findViewById(R.id.follow_lsit)).getRefreshableView();
        // The list must overflow, or the scrolling below would rebind no rows.
        assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);

        drag(list, -list.getHeight() / 2);
        drag(list, -list.getHeight() / 2);
        // Two half-height drags reach the end of the list.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        drag(list, list.getHeight() / 2);
        drag(list, list.getHeight() / 2);
        // After scrolling back, the set must hold just the first two rooms in order, so rows
        // rebound while scrolling sent no switch changes.
        assertEquals(Arrays.asList("101", "104"), new ArrayList<String>(gina.roomReminds));

        View row = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()); // carol's 102
        AppDriver.tap(row.findViewById(R.id.remind_room_tbtn));
        AppDriver.run(1000);
        // The tap adds only 102, after the two set earlier.
        assertEquals(Arrays.asList("101", "104", "102"), new ArrayList<String>(gina.roomReminds));
    }

    /** A finger's drag on the middle of the list by dy pixels, sent to its window. */
    private static void drag(View list, int dy) {
        // Runs in ten 200 ms steps: down at the start, moves toward y + dy over steps 1 to 9, and
        // up at step 10 at the end. The start is offset by -dy/2, so the drag is centred on the
        // list; with a height of 800 and dy of -400 it runs from 200 px below the centre to 200 px
        // above it.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() / 2f - dy / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 200, action,
                    x, y + dy * Math.min(step, 9) / 9f, 0);
            // Dispatched from the root view, so the wrapper and the list see it as a real touch.
            list.getRootView().dispatchTouchEvent(event);
            event.recycle();
            AppDriver.run(50);
        }
        // Lets any fling settle before the caller reads positions.
        AppDriver.run(1000);
    }

    /** Settings' reminder row, tapped. */
    private static Activity openRemind() throws Exception {
        Activity setup = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class));
        AppDriver.tap(SetupTest.row(setup, setup.getString(R.string.title_remind)));
        // The settings row's tap starts the reminder screen. nextStarted gives its intent, which
        // is started and given two seconds to load the list.
        Activity remind = AppDriver.start(AppDriver.nextStarted(2000));
        AppDriver.run(2000);
        return remind;
    }

    private static List<String> pushTags() {
        // Gives the push agent's current tag list, read through its tag manager.
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().add().tags;
    }
}
