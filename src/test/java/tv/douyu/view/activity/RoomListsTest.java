/*
 * Drives the app's room-list screens end to end under Robolectric. Each test checks that a screen
 * lists the rooms the shared store serves, and that tapping a room asks for PlayerActivity with
 * that room's id. One Store, returned once for the class by AppDriver.servers(), is shared by
 * every test. A test that takes a room off the air with setLive puts it back in a finally block,
 * so later tests see the full set. Each test reaches its screen through home() or a direct Intent
 * and lets queued work run with AppDriver.run. The private helpers walk view and fragment trees to
 * find grids, rows and text, and tap plus assertPlayer read and check the Intent the app asked for
 * next.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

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
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.TagRoomBean;
import tv.douyu.view.fragment.FollowLiveFragment;
import tv.douyu.view.fragment.FollowNLiveFragment;
import tv.douyu.view.fragment.GameFragment;
import tv.douyu.view.fragment.HistoryLiveFragment;
import tv.douyu.view.fragment.MobileGameFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.fragment.OtherGameFragment;
import tv.douyu.view.fragment.OtherGamePageFragment;
import tv.douyu.view.fragment.RecoFragment;

/** The room lists, from the app's start: each shows the stand-in's rooms, and a tap opens the player on that room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomListsTest {
    /**
     * Shared by all tests in the class: a room's live flag set here changes what later requests
     * return, so each change must be undone.
     */
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test; the returned Store is what the tests switch rooms on and off
        // the air through.
        store = AppDriver.servers();
    }

    @Test
    public void recoTab() throws Exception {
        FragmentActivity main = home();
        View reco = fragment(main, RecoFragment.class).getView();
        // Texts of the whole recommended tab; the assertion message prints them all so that a
        // missing title shows up.
        List<String> texts = AppDriver.texts(reco);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Cup finals", "Hero Arena", "Arena with friends", "Tower Run")));
        // Position 1 is the first game's row, because position 0 holds the ads (see recoRow).
        View arenaRow = recoRow(reco, 1);
        // The row's second room must open the player on room 102.
        assertPlayer(tap((GridView) arenaRow.findViewById(R.id.game_gv), 1), "102");
        // The row's header opens that game's room list; nextStarted returns the Intent the app
        // asked for, and start brings that activity up.
        arenaRow.findViewById(R.id.reco_layout).performClick();
        Activity live = AppDriver.start(AppDriver.nextStarted(1000));
        AppDriver.run(1500);
        // That game's list holds two rooms, and the first of them is 101.
        assertEquals(2, grid(live, R.id.live_gv).getCount());
        assertPlayer(tap(grid(live, R.id.live_gv), 0), "101");
    }

    @Test
    public void gameTabThenRoomsOfTheGame() throws Exception {
        // With 104 off the air, the second game's list first holds one room; the finally block
        // turns both 103 and 104 back on, whatever fails in between.
        store.setLive("104", false);
        try {
            FragmentActivity main = home();
            GameFragment gameTab = fragment(main, GameFragment.class);
            GridView games = gameTab.mPullRefreshGridView.getRefreshableView();
            assertEquals(2, games.getCount());
            // two pulls before the first answers: the grid still lists each game once
            gameTab.onPullDownToRefresh(gameTab.mPullRefreshGridView);
            gameTab.onPullDownToRefresh(gameTab.mPullRefreshGridView);
            AppDriver.run(1500);
            // Both pulls have been answered by now, and the count is still two, so overlapping
            // refreshes must not add the games twice.
            assertEquals(2, games.getCount());
            // The second game's room list opens as a LiveActivity, which the cast requires.
            LiveActivity live = (LiveActivity) AppDriver.start(tap(games, 1));
            AppDriver.run(1500);
            GridView rooms = grid(live, R.id.live_gv);
            assertTrue(AppDriver.texts(rooms).contains("Tower speedruns"));
            assertEquals(1, rooms.getCount());
            // Once 104 is back on the air, a pull-up brings the count from one to two.
            store.setLive("104", true);
            live.onPullUpToRefresh(live.refreshGridView);
            AppDriver.run(1500);
            assertEquals(2, rooms.getCount());
            // With 103 off the air, a pull-down reloads from scratch: the count drops to one
            // instead of keeping the old row, and the remaining room is 104.
            store.setLive("103", false);
            live.onPullDownToRefresh(live.refreshGridView);
            AppDriver.run(1500);
            assertEquals(1, rooms.getCount());
            assertPlayer(tap(rooms, 0), "104");
        } finally {
            store.setLive("103", true);
            store.setLive("104", true);
        }
    }

    @Test
    public void liveTab() throws Exception {
        // 104 is off only while the home screen first loads, so the mobile tab starts with three
        // rooms; it is back on before the pull-up.
        store.setLive("104", false);
        FragmentActivity main;
        MobileGameFragment mobile;
        try {
            main = home();
            mobile = fragment(main, MobileGameFragment.class);
            assertEquals(3, mobile.mPullRefreshGridView.getRefreshableView().getCount());
        } finally {
            store.setLive("104", true);
        }
        mobile.onPullUpToRefresh(mobile.mPullRefreshGridView);
        AppDriver.run(1500);
        GridView all = mobile.mPullRefreshGridView.getRefreshableView();
        // After the pull-up the grid holds four rooms, with 104 last at index 3.
        assertEquals(4, all.getCount());
        assertPlayer(tap(all, 3), "104");

        // the segment's second half shows the other games: their tabs, "all" first
        View segments = main.findViewById(R.id.segment_control);
        // A down touch at three quarters of the control's width, in the control's own coordinates,
        // followed by a click, selects the control's second half.
        segments.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, segments.getWidth() * 3 / 4f, 1, 0));
        segments.performClick();
        AppDriver.run(1500);
        OtherGameFragment other = fragment(main, OtherGameFragment.class);
        // Page 0 of the other-games pager is the tab that lists every game's rooms: five of them.
        assertEquals(5, page(main, 0).getCount());
        // the picker lists "all" and the games with rooms on air; a game picked takes the second tab
        other.open_menu_layout.performClick();
        AppDriver.run(500);
        // The picker is a PopupWindow, so it is read from Robolectric's record of the latest popup
        // rather than from the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView games = (GridView) picker.getContentView().findViewById(R.id.otherfragment_checktype_gv);
        // Index 0 is the label for every game, followed by the games that have rooms on air.
        assertEquals("[全部, Hero Arena, Tower Run, Star Works]", AppDriver.texts(games).toString());
        // Index 3 picks the third game, which moves the pager to tab 1; that tab's first room is
        // 105.
        tap(games, 3);
        AppDriver.run(1500);
        assertEquals(1, other.pager.getCurrentItem());
        assertPlayer(tap(page(main, 1), 0), "105");
    }

    @Test
    public void tagRooms() throws Exception {
        // TagRoomActivity reads the tag from the tagRoomBean extra; tag 1 lists three rooms, with
        // 104 last.
        TagRoomBean tag = new TagRoomBean();
        tag.tagId = "1";
        tag.name = "Top";
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), TagRoomActivity.class).putExtra("tagRoomBean", tag));
        AppDriver.run(1500);
        GridView rooms = grid(screen, R.id.live_gv);
        assertEquals(3, rooms.getCount());
        assertPlayer(tap(rooms, 2), "104");
    }

    @Test
    public void watchHistory() throws Exception {
        FragmentActivity main = home();
        View reco = fragment(main, RecoFragment.class).getView();
        // Playing the first game row's first room puts that room into the history; the player is
        // then finished so the test can go on from the home screen's views.
        Activity player = AppDriver.start(tap((GridView) recoRow(reco, 1).findViewById(R.id.game_gv), 0));
        AppDriver.run(2000);
        player.finish();

        // logged out: the rooms played here
        reco.findViewById(R.id.history_bar_layout).performClick();
        FragmentActivity history = (FragmentActivity) AppDriver.start(AppDriver.nextStarted(1000));
        AppDriver.run(1500);
        GridView live = fragment(history, HistoryLiveFragment.class).mPullRefreshGridView.getRefreshableView();
        // Only the first two texts of cell 0 are compared: the room's title and the text that
        // follows it.
        assertEquals("[Arena ranked climb, bob]", AppDriver.texts(live.getChildAt(0)).subList(0, 2).toString());
        assertPlayer(tap(live, 0), "101");
        // the room goes off the air: a refresh leaves the live tab empty
        store.setLive("101", false);
        try {
            HistoryLiveFragment tab = fragment(history, HistoryLiveFragment.class);
            tab.onPullDownToRefresh(tab.mPullRefreshGridView);
            AppDriver.run(1500);
            assertEquals(0, live.getCount());
            assertTrue(AppDriver.texts(tab.getView()).contains("暂无数据"));
        } finally {
            store.setLive("101", true);
        }

        // logged in: the server's list too, each with the time it was watched
        signIn(new Intent(main, LoginActivity.class));
        // Signed in, the history is opened from the more tab; the server's list has two rooms,
        // shows each watch time through DateUtils.formatTime, and its second row is 103.
        fragment(main, MoreFragment.class).getView().findViewById(R.id.history_layout).performClick();
        history = (FragmentActivity) AppDriver.start(AppDriver.nextStarted(1000));
        AppDriver.run(1500);
        live = fragment(history, HistoryLiveFragment.class).mPullRefreshGridView.getRefreshableView();
        assertEquals(2, live.getCount());
        assertTrue(AppDriver.texts(live).contains(DateUtils.formatTime("1700100000")));
        assertPlayer(tap(live, 1), "103");
    }

    @Test
    public void followedRooms() throws Exception {
        FragmentActivity main = home();
        View more = fragment(main, MoreFragment.class).getView();
        // While logged out, the follow entry must lead to LoginActivity rather than to the follow
        // screen.
        more.findViewById(R.id.follow_layout).performClick();
        Intent login = AppDriver.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // signed in there, the follow screen opens
        Intent next = signIn(login);
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity follow = (FragmentActivity) AppDriver.start(next);
        AppDriver.run(1500);
        // Both tab fragments are found by type anywhere in the fragment tree; each tab shows one
        // followed room.
        GridView live = fragment(follow, FollowLiveFragment.class).mPullRefreshGridView.getRefreshableView();
        GridView notLive = fragment(follow, FollowNLiveFragment.class).mPullRefreshGridView.getRefreshableView();
        assertTrue(AppDriver.texts(live).contains("Arena ranked climb"));
        assertTrue(AppDriver.texts(notLive).contains("Evening chat"));
        assertPlayer(tap(live, 0), "101");
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        // Game 4 has no rooms, so the screen must show the no_live_data string.
        Activity empty = AppDriver.start(liveOfGame("4"));
        AppDriver.run(1500);
        assertTrue(AppDriver.texts(empty.getWindow().getDecorView()).contains(empty.getString(R.string.no_live_data)));

        // the server is down: the error shows; a tap on it, once the server is back, loads the rooms
        Activity failed;
        // apiDown is switched back off in finally, even if start throws, so later requests and
        // tests reach the API again.
        AppDriver.apiDown(true);
        try {
            failed = AppDriver.start(liveOfGame("1"));
            AppDriver.run(1500);
        } finally {
            AppDriver.apiDown(false);
        }
        // text() only returns shown views, so the error found here is the one on screen; its
        // parent is clicked to retry.
        View error = text(failed.getWindow().getDecorView(), failed.getString(R.string.loading_error));
        assertNotNull(error);
        ((View) error.getParent()).performClick();
        AppDriver.run(1500);
        // The retry, made with the API back up, loads game 1's two rooms.
        assertEquals(2, grid(failed, R.id.live_gv).getCount());
    }

    /** The shown text view with the text, or null. */
    private static View text(View view, String text) {
        // A view that is not shown hides its whole subtree, so the search stops there instead of
        // descending.
        if (!view.isShown()) return null;
        // The whole text must be equal: a view whose text only contains the string does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first, children in order, so the first match in that order is returned.
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent liveOfGame(String id) {
        // Builds the GameBean that LiveActivity reads from the gameBean extra: the given id, a
        // made-up name, and CHILD_ID as its type id.
        GameBean game = new GameBean();
        game.setId(id);
        game.setName("game " + id);
        game.setTypeId(GameBean.TypeID.CHILD_ID);
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("gameBean", game);
    }

    /** Launches the app, logged out, and follows it to MainActivity, past the first-run lead screen. */
    private static FragmentActivity home() throws Exception {
        // Clearing the user info makes each call start logged out, whatever an earlier test signed
        // in as.
        UserInfoManger.getInstance().clearUserInfo();
        Activity screen = AppDriver.launch(5000);
        // A first run lands on FirstLeadActivity; its enter button leads on, and follow brings up
        // the screen that was asked for next.
        if (screen instanceof FirstLeadActivity) {
            screen.findViewById(R.id.enter_btn).performClick();
            screen = AppDriver.follow(AppDriver.nextStarted(2000), 5000);
        }
        AppDriver.run(1500);
        return (FragmentActivity) screen;
    }

    /** Signs in as alice on the login screen the intent opens; returns the activity it goes on to, if any. */
    private static Intent signIn(Intent login) throws Exception {
        Activity screen = AppDriver.start(login);
        ((TextView) screen.findViewById(R.id.user_txt)).setText("alice");
        ((TextView) screen.findViewById(R.id.password_txt)).setText("alice123");
        screen.findViewById(R.id.login).performClick();
        Intent next = AppDriver.nextStarted(5000);
        // Fails at once if the sign-in did not take effect; the returned Intent may be null when
        // the login screen starts nothing.
        assertTrue(UserInfoManger.getInstance().hasNickname());
        return next;
    }

    /** The recommended list's row at the position (0: the ads, then one row for each game). */
    private static View recoRow(View reco, int position) {
        // The list sits inside a pull-to-refresh wrapper and has header views, so the position is
        // shifted by the header count to reach the adapter's item.
        ListView rows = (ListView) ((PullToRefreshBase<?>) reco.findViewById(R.id.main)).getRefreshableView();
        // The row is built fresh by the adapter with no view to recycle, so it need not be one of
        // the list's laid-out children.
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + position, null, rows);
    }

    /** The first fragment of the type, among the activity's fragments and theirs. */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth first through each fragment's child manager, so a fragment nested inside a tab is
     * found; null when none matches.
     */
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        if (fragments == null) return null;
        for (Fragment f : fragments) {
            // The manager's list may hold null entries, and they are skipped.
            if (f == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            F inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The room grid of the other games' page at the position. */
    private static GridView page(FragmentActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only top-level fragments are searched; the page is picked by a tag that ends in a
            // colon and the page index.
            if (f instanceof OtherGamePageFragment && f.getTag().endsWith(":" + position)) {
                return ((OtherGamePageFragment) f).mPullRefreshGridView.getRefreshableView();
            }
        }
        return null;
    }

    private static GridView grid(Activity activity, int id) {
        // The id must name a PullToRefreshGridView, or the cast throws.
        return ((PullToRefreshGridView) activity.findViewById(id)).getRefreshableView();
    }

    /** Taps the list's item and returns the activity that the app asked for. */
    private static Intent tap(AbsListView list, int position) {
        // The item view comes from the adapter rather than the list's children, so an item that is
        // not laid out can still be tapped; the position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // May be null if the app asks for nothing in time; assertPlayer reports that case as
        // nothing started.
        return AppDriver.nextStarted(1000);
    }

    private static void assertPlayer(Intent intent, String roomId) {
        assertNotNull("nothing started", intent);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, intent.getStringExtra("roomId"));
    }
}
