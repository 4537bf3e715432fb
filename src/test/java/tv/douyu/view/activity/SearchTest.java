/*
 * Exercises search under Robolectric, from entering a keyword to opening the player. type() fills
 * the search bar and fires the search action, and results() follows that into
 * SearchResultActivity. The tests check the live and not-live tabs, the room card for a numeric
 * query, the empty and unknown-room messages, and the history list that survives reopening
 * SearchActivity. Touches are dispatched through the decor view in window coordinates, and
 * frames() steps the main looper by hand while an animation keeps it busy.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import tv.douyu.AppDriver;

/** Searching rooms: SearchActivity (keyword, history) -> SearchResultActivity -> the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.servers();
    }

    private static Activity open() throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    /** Types the word into the search bar and presses the keyboard's search key; returns the screen asked for. */
    private static Intent type(Activity search, String word) {
        EditText input = (EditText) search.findViewById(R.id.search_menu_txt);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Null if no screen is asked for in time; results() then fails when it reads the
        // component.
        return AppDriver.nextStarted(2000);
    }

    private static Activity results(String word) throws Exception {
        Intent next = type(open(), word);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = AppDriver.start(next);
        AppDriver.run(1500);
        return result;
    }

    private static String text(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView()).toString();
    }

    private static void assertPlayer(String roomId) {
        Intent player = AppDriver.nextStarted(2000);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The extra is compared as stored, so roomId must have been put as a String equal to the
        // given id.
        assertEquals(roomId, player.getExtras().get("roomId"));
    }

    /** A touch on the window at window coordinates, as the screen delivers it. */
    private static void touch(Activity activity, int action, float x, float y, long down) {
        // Every event of one gesture must carry the same down time so that the views treat them as
        // one stream; the event is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Runs the main looper frame by frame, 16 ms each, only what is due: an animation that posts itself each frame
     * never lets the looper go idle.
     */
    private static void frames(int count) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The cap of 10 tasks per frame bounds the work even while tasks keep falling due.
            for (int task = 0; task < 10 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void wordShowsLiveAndNotLiveTabs() throws Exception {
        Activity result = results("in");
        ViewPager pager = (ViewPager) result.findViewById(R.id.search_main_vp);
        // Pager child 0 is the live tab and child 1 the not-live tab; each holds its grid under
        // live_gv.
        GridView live = (GridView) ((PullToRefreshGridView) pager.getChildAt(0).findViewById(R.id.live_gv)).getRefreshableView();
        GridView notLive = (GridView) ((PullToRefreshGridView) pager.getChildAt(1).findViewById(R.id.live_gv)).getRefreshableView();
        assertTrue(AppDriver.texts(live).toString(), AppDriver.texts(live).contains("Tower night run"));
        assertEquals(1, live.getCount());
        assertTrue(AppDriver.texts(notLive).toString(), AppDriver.texts(notLive).contains("Evening chat"));
        assertEquals(1, notLive.getCount());

        View segments = result.findViewById(R.id.segment_control);
        int[] at = new int[2];
        segments.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Down and up at three quarters of the control's width and half its height, turned into
        // window coordinates with getLocationInWindow, select the second half, and the pager moves
        // to page 1.
        touch(result, MotionEvent.ACTION_DOWN, at[0] + segments.getWidth() * 3 / 4, at[1] + segments.getHeight() / 2, down);
        touch(result, MotionEvent.ACTION_UP, at[0] + segments.getWidth() * 3 / 4, at[1] + segments.getHeight() / 2, down);
        AppDriver.run(300);
        assertEquals(1, pager.getCurrentItem());

        // The live grid's only room is 104.
        live.performItemClick(live.getChildAt(0), 0, 0);
        assertPlayer("104");
    }

    @Test
    public void numberOpensThatRoomsCard() throws Exception {
        Activity result = results("103");
        // A numeric query shows one room card with the room's title and game; tapping the card
        // opens room 103.
        assertTrue(text(result), text(result).contains("Tower speedruns, Tower Run"));
        result.findViewById(R.id.room_layout).performClick();
        assertPlayer("103");
    }

    @Test
    public void wordWithNoRoomsSaysSo() throws Exception {
        Activity result = results("zzzz");
        assertTrue(text(result), text(result).contains(result.getString(R.string.no_live_data)));
        assertTrue(text(result), text(result).contains(result.getString(R.string.no_not_live_data)));
    }

    @Test
    public void unknownRoomNumberSaysNoSuchRoom() throws Exception {
        Activity result = results("999");
        // An unknown number shows a no-room message that includes the number, and the room card
        // stays hidden.
        assertTrue(text(result), text(result).contains("999的房间"));
        assertEquals(View.GONE, result.findViewById(R.id.room_layout).getVisibility());
    }

    @Test
    public void historyNewestFirstFlungAwayAndCleared() throws Exception {
        Activity search = open();
        // The word is searched twice with 103 in between, yet the list holds each word once,
        // newest first, and reopening the screen shows the stored list.
        type(search, "tower");
        type(search, "103");
        type(search, "tower");
        search = open();
        AppDriver.run(300);
        ListView list = (ListView) search.findViewById(R.id.list);
        assertEquals("[tower, 103]", AppDriver.texts(list).toString());

        // a sideways fling of the first entry, past half the list's width, removes it
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The row is dragged from x 60 to 300 in steps of 20, with one frame before each move so
        // that the gesture has a velocity.
        touch(search, MotionEvent.ACTION_DOWN, 60, y, down);
        for (int x = 80; x <= 300; x += 20) {
            frames(1);
            touch(search, MotionEvent.ACTION_MOVE, x, y, down);
        }
        touch(search, MotionEvent.ACTION_UP, 300, y, down);
        // Sixty frames let the dismiss animation finish and the row leave the list.
        frames(60);
        assertEquals("[103]", AppDriver.texts(list).toString());

        // an entry searches again
        list.performItemClick(list.getChildAt(0), 0, 0);
        // An entry searches again by passing its word as the query extra.
        assertEquals("103", AppDriver.nextStarted(2000).getStringExtra("query"));

        clickText(search.getWindow().getDecorView(), "清除搜索记录");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppDriver.run(300);
        // Confirming the dialog hides the history section, and it stays hidden after reopening, so
        // the clearing is kept as well.
        assertEquals(View.GONE, search.findViewById(R.id.search_layout).getVisibility());
        search = open();
        assertEquals(View.GONE, search.findViewById(R.id.search_layout).getVisibility());
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches text containing the string, ignoring case; get(0) throws if
        // no view matched.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
