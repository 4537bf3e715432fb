/*
 * Runs PlayerActivity through an ActivityController opened with a "roomId" extra and checks
 * titles, toasts, view visibility and the video view's media info string, which carries decoder,
 * state and stream path, against rooms held in the shared Store. The controller lives in a field
 * so @After can pause, stop and destroy whichever activity the test opened last. open and
 * openRoomFirst differ only in whether the window's first layout comes before or after the room's
 * answer. Landscape tests tap full screen and then apply the rotation themselves with rotate.
 * Player settings are read back from Config.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.Config;
import tv.douyu.model.bean.GameBean;

/**
 * The live-room player against the stand-in API, danmu and video: watching a room and its controls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {

    private static Store store;
    /**
     * Replaced by every open, so a test that opens a second room calls close() first to tear the
     * earlier activity down.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the player as the room lists do, with the room's id in "roomId", and lets it load. */
    private PlayerActivity open(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("roomId", roomId);
        // The window's first layout (which makes the room tabs' fragments) comes before the room's answer, as on a
        // device, where it follows the resume within a frame.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create().start().postCreate(null).visible();
        // Resumed and marked top-resumed after the visible() layout, matching the order the
        // comment above describes.
        controller.resume().topActivityResumed(true);
        player = controller.get();
        AppDriver.run(1500);
        return player;
    }

    /** Opens the player with the room's answer in before the window's first layout makes the room tabs' fragments. */
    private PlayerActivity openRoomFirst(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("roomId", roomId);
        // Resumed before visible(), then the run lets the room's answer arrive before visible()
        // makes the first layout and the tab fragments.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create().start().postCreate(null).resume();
        AppDriver.run(1500);
        controller.visible().topActivityResumed(true);
        player = controller.get();
        AppDriver.run(500);
        return player;
    }

    /** The device turns, as the player asked it to. */
    private void rotate(String orientation) {
        // "+land" or "+port" is added to the current qualifiers, and configurationChange delivers
        // the new configuration to the activity.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange();
        AppDriver.run(600);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        AppDriver.run(800);
    }

    private List<String> texts() {
        return AppDriver.texts(player.getWindow().getDecorView());
    }

    private String textOf(int id) {
        return ((TextView) player.findViewById(id)).getText().toString().trim();
    }

    private static String toast() {
        // Reads the toast's custom view; with no toast shown, getLatestToast is null and this
        // throws, which is why the settings test checks for null first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    private String media() {
        // The string starts with "decoder:soft" or "decoder:hard", then "state:" and "path:";
        // pause toggles state:3 to state:4 and back.
        return player.mVideoView.getMediaInfo();
    }

    @Test
    public void aLiveRoomPlaysItsStream() {
        open("101");

        assertEquals("Arena ranked climb", textOf(R.id.view_player_topPanel_vedioTitle));
        // The room's online count is shown followed by 人.
        assertTrue(texts().contains(player.roomBean.getOnline() + "人"));
        assertTrue(media(), media().startsWith("decoder:soft,state:3,path:rtmp://127.0.0.1/live/ws/101_900.flv"));
        assertEquals(View.GONE, player.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void aRoomThatIsNotLiveShowsItsState() {
        // Room 106 is not live: the not-showed layout appears, nothing is played, yet the danmu
        // connection message still shows.
        open("106");

        assertEquals(View.VISIBLE, player.findViewById(R.id.not_showed_layout).getVisibility());
        assertEquals("该房间还未开播", toast());
        assertEquals("", media());
        assertTrue(texts().contains("弹幕服务器连接成功"));
    }

    @Test
    public void roomErrorsAreShownAndTheErrorLayoutLeadsToHelp() throws Exception {
        // An unknown numeric room shows the same not-found text as a toast and in the loading
        // text.
        open("999");
        assertEquals("房间信息未找到", toast());
        assertEquals("房间信息未找到", textOf(R.id.loading_text));
        close();

        // A non-numeric id leads to the communication-failure toast and the error layout, whose
        // first child starts ConnectErrorActivity.
        open("not-a-room");
        assertEquals("与服务器通讯失败", toast());
        View errorLayout = player.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        ((ViewGroup) errorLayout).getChildAt(0).performClick();
        assertEquals(ConnectErrorActivity.class.getName(), AppDriver.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void pauseAndRefresh() {
        open("102");
        click(R.id.pause_btn);
        assertTrue(media(), media().contains("state:4"));

        click(R.id.pause_btn);
        assertTrue(media(), media().contains("state:3"));

        // Pausing and then refreshing must bring playback back to state 3 on the room's stream
        // path.
        click(R.id.pause_btn);
        click(R.id.play_refresh);
        AppDriver.run(1000);
        assertTrue(media(), media().contains("state:3,path:rtmp://127.0.0.1/live/ws/102.flv"));
    }

    @Test
    public void fullScreenAndBack() {
        open("102");
        click(R.id.btn_full);
        // Full screen only requests sensor landscape; rotate then applies the turn so the
        // landscape controls can be checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        rotate("land");
        assertEquals(View.VISIBLE, player.findViewById(R.id.control_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.room_info_widget).getVisibility());
        assertEquals("Arena with friends", textOf(R.id.view_player_topPanel_vedioTitle));

        // In landscape, back requests portrait instead of finishing the player.
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        rotate("port");
        assertEquals(View.GONE, player.findViewById(R.id.control_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.room_info_widget).getVisibility());
    }

    @Test
    public void theSmallPlayersMenuBlocksGiftsAndItsLabelAgreesWhenReopened() {
        open("102");
        click(R.id.btn_more);
        CheckBox gifts = (CheckBox) player.findViewById(R.id.btn_disable_gift);
        click(R.id.btn_disable_gift);
        // Using the gift switch leaves Config's startup flag set.
        assertTrue(Config.getInstance(player).isStartupDone());
        assertEquals("礼物已屏蔽", toast());
        // The label is kept so that closing and reopening the menu can be shown not to change it.
        String label = gifts.getText().toString();

        click(R.id.btn_more);
        click(R.id.btn_more);
        assertEquals(label, gifts.getText().toString());
    }

    private void landscape(String roomId) {
        open(roomId);
        click(R.id.btn_full);
        rotate("land");
    }

    @Test
    public void lineAndResolutionSwitch() {
        landscape("101");
        // Room 101 starts on the 普清 line label; the line list holds two lines.
        assertEquals("普清", textOf(R.id.view_player_line));
        click(R.id.view_player_line);
        ListView lines = (ListView) player.findViewById(R.id.line_list);
        assertEquals(2, lines.getAdapter().getCount());
        View second = lines.getAdapter().getView(1, null, lines);
        assertEquals("备用线路2", ((TextView) second.findViewById(R.id.line_txt)).getText().toString());
        second.findViewById(R.id.line_hd_rb).performClick();
        AppDriver.run(1500);

        assertEquals(1, Config.getInstance(player).getVideoLine());
        assertEquals(1, Config.getInstance(player).getVideoResolutionState());
        assertTrue(media(), media().contains("state:3,path:rtmp://127.0.0.1/live/lx/101_550.flv"));
        assertEquals("高清", textOf(R.id.view_player_line));
    }

    /** A drag on a seek bar to the given fraction of its width, as a finger would. */
    private static void drag(View seekBar, float fraction) {
        // DOWN, MOVE and UP all land on one point at x = width × fraction and the vertical middle;
        // fraction 0 touches the left edge at x 0.
        long now = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() * fraction;
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void playerSettingsApplyAndSaveToConfig() {
        landscape("102");
        click(R.id.view_player_config);
        // Draws the whole window once into a 320×470 bitmap so code run during drawing has run
        // before the no-toast check.
        player.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertNull("opening the settings changes no switch", ShadowToast.getLatestToast() == null ? null : toast());

        player.findViewById(R.id.view_player_decoder_hard).performClick();
        ((SeekBar) player.findViewById(R.id.screen_bright_seek)).setProgress(40);
        ((SeekBar) player.findViewById(R.id.danmu_trans_seek)).setProgress(50);
        ((SeekBar) player.findViewById(R.id.sizeSeekbar)).setProgress(50);
        // The ratio control's first child is dragged to its left end, which shows up as aspect
        // ratio 0 in Config.
        drag(((ViewGroup) player.findViewById(R.id.ratioSeekbar)).getChildAt(0), 0f);
        player.findViewById(R.id.top_rb).performClick();
        player.findViewById(R.id.suspend_switch).performClick();
        AppDriver.run(2500);

        assertTrue(media(), media().startsWith("decoder:hard,state:3"));
        // Brightness progress 40 becomes a window brightness of 0.4.
        assertEquals(0.4f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        // Size progress 50 gives a danmaku text size of 30, both on the player and in Config.
        assertEquals(30, player.danmakuTextSize);
        assertEquals(View.VISIBLE, player.findViewById(R.id.time).getVisibility());
        // The suspend switch shows the countdown in mm:ss, which reads 14 and some seconds after
        // the 2.5 s run.
        assertTrue(textOf(R.id.time), textOf(R.id.time).matches("14:\\d\\d"));

        Config config = Config.getInstance(player);
        assertTrue(config.isHardDecoder());
        // Transparency progress 50 is stored as 0.57, and the top button stores position 8.
        assertEquals(0.57f, config.getDanmakuTransparency(), 0.001f);
        assertEquals(30, config.getDanmakuSize());
        assertEquals(0, config.getVideoAspectRatio());
        assertEquals(8, config.getDanmakuPosition());
        assertTrue(config.isSuspended());

        // Back closes the settings; reopening them must still show the hard decoder checked.
        player.onBackPressed();
        AppDriver.run(1000);
        click(R.id.view_player_config);
        assertTrue(((RadioButton) player.findViewById(R.id.view_player_decoder_hard)).isChecked());

        // the countdown holds while the player is paused and goes on from there on its return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // With left at 780 after the first minute, a 60 s pause and one whole second after the
        // resume, the expected value is 779 within 2 s; a countdown that kept running while paused
        // would read about 719.
        int left = secondsLeft();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        long resumed = SystemClock.uptimeMillis();
        controller.resume();
        AppDriver.run(1500);
        long since = (SystemClock.uptimeMillis() - resumed) / 1000;
        assertEquals(textOf(R.id.time), left - since, secondsLeft(), 2);
    }

    /** The suspend countdown's shown time ("mm:ss") in seconds. */
    private int secondsLeft() {
        String[] shown = textOf(R.id.time).split(":");
        // "13:05" gives 13 × 60 + 5 = 785 seconds.
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    @Test
    public void lockKeepsTheScreen() {
        landscape("102");
        // While locked, back only shows the unlock-first toast and the orientation stays
        // landscape; after unlocking, back requests portrait.
        click(R.id.player_lock_image);
        player.onBackPressed();
        assertEquals("请先解除屏幕锁定", toast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        click(R.id.player_lock_image);
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void theLiveListOfTheGameSwitchesRooms() {
        landscape("101");
        click(R.id.live_list_btn);
        AppDriver.run(1000);
        ListView list = ((PullToRefreshListView) player.findViewById(R.id.live_pull_list)).getRefreshableView();
        // the pull indicator's row, then the game's two live rooms
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the second room after the pull row, room 102.
        list.performItemClick(null, 2, 0);
        AppDriver.run(2000);
        assertEquals("Arena with friends", textOf(R.id.view_player_topPanel_vedioTitle));
        assertTrue(media(), media().contains("path:rtmp://127.0.0.1/live/ws/102.flv"));

        // A new intent with room 103 switches the same activity to that room's title and stream.
        controller.newIntent(new Intent(player, PlayerActivity.class).putExtra("roomId", "103"));
        AppDriver.run(2000);
        assertEquals("Tower speedruns", textOf(R.id.view_player_topPanel_vedioTitle));
        assertTrue(media(), media().contains("path:rtmp://127.0.0.1/live/ws/103.flv"));
    }

    @Test
    public void theRoomInfoTabLinksToTheCategory() {
        open("103");
        // The view with id 1 is clicked to open the room info tab, where the owner's nickname and
        // category show.
        player.findViewById(1).performClick();
        AppDriver.run(500);
        assertEquals("dave", textOf(R.id.nickname_txt));
        assertEquals("Tower Run", textOf(R.id.cate_txt));

        click(R.id.cate_txt);
        Intent live = AppDriver.nextStarted(1000);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("2", ((GameBean) live.getExtras().getSerializable("gameBean")).getId());
        // Opening the category starts LiveActivity with game 2 and finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void followTheRoomAndItsReminder() throws Exception {
        AppDriver.signIn("alice", PlayerChatTest.ALICE_PASSWORD);
        // openRoomFirst is used here, so the tab fragments are made after the room's answer has
        // arrived.
        openRoomFirst("104");
        player.findViewById(1).performClick();
        AppDriver.run(500);
        assertEquals("关注", textOf(R.id.follow_txt));
        // The follower count shown matches the room's "fans" value in the Store.
        assertEquals(store.room("104").getString("fans"), textOf(R.id.follow_count_txt));

        click(R.id.follow_txt);
        AppDriver.run(500);
        assertEquals("已关注", textOf(R.id.follow_txt));
        // Following is recorded on user "1" in the Store.
        assertTrue(store.user("1").follows.contains("104"));

        // unfollowed, the reminder switch hides; followed again, it shows
        click(R.id.follow_txt);
        assertFalse(player.findViewById(R.id.notice_switch).isShown());
        click(R.id.follow_txt);
        assertTrue(player.findViewById(R.id.notice_switch).isShown());
        click(R.id.notice_switch);
        AppDriver.run(500);
        // Turning on the reminder is recorded in user "1"'s roomReminds.
        assertTrue(store.user("1").roomReminds.contains("104"));
    }

    @Test
    public void shareTheRoom() {
        open("105");
        click(R.id.btn_share);
        AbsListView platforms = (AbsListView) player.findViewById(R.id.share_grid);
        assertTrue(platforms.isShown());
        // Choosing the first platform shows the success toast and closes the share panel.
        platforms.performItemClick(null, 0, 0);
        AppDriver.run(500);
        assertEquals("分享成功", toast());
        assertFalse(player.window_info_widget.isShareShowing());
    }
}
