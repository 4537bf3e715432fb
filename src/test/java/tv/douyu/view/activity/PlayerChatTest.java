/*
 * Drives the player screen under Robolectric against servers started once per class by
 * AppDriver.servers(), whose Store holds the users, sessions, balances and timers that the tests
 * read back or change. Each test signs a seed user in and opens a room with open(). That builds
 * PlayerActivity and runs the looper until the chat shows the danmaku connect line. The test then
 * acts through views and checks the chat list, toasts, dialogs, the danmaku overlay or the Store.
 * join() adds a second JniDanmu connection whose received messages collect in otherHears, so a
 * test can see what the room broadcasts or push lines as the room's owner. After each test,
 * close() destroys an activity still held by the controller.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.x.JniDanmu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;
import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.view.view.faceinput.gif.AnimatedImageSpan;

/**
 * The player's chat: a signed-in user's lines, yuwan and gifts, and what other connections send to the room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerChatTest {

    /** md5 of the seed users' passwords, as LoginActivity sends them. */
    static final String ALICE_PASSWORD = "7acce4566aa81a7f6ac2d94c04341ef0";
    /** dave's and erin's. */
    static final String DAVE_PASSWORD = "70ddc7177da7edec333c70542f85af60";

    /**
     * Set once for the class by servers(); tests read balances and change timers on its users
     * directly, and every test in the class shares this one object.
     */
    private static Store store;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;
    private JniDanmu other;
    /**
     * Filled from the second connection's listener; JUnit builds a fresh test object per method,
     * so each test starts with an empty queue.
     */
    private final BlockingQueue<String> otherHears = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @After
    public void close() {
        if (other != null) {
            other.connect();
        }
        if (controller != null) {
            // The controller is null when a test never opened a room, or when it destroyed the
            // activity itself, as the emoticon test does.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Waits up to ten seconds of wall time, running the looper 300 ms at a time, for the connect
     * line. One more slice then handles what was queued after it. A room that never connects falls
     * through after the deadline without failing here.
     */
    private PlayerActivity open(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("roomId", roomId);
        // The window's first layout (which makes the room tabs' fragments) comes before the room's answer, as on a
        // device, where it follows the resume within a frame.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create().start().postCreate(null).visible();
        // Marks the activity as the resumed top one, as the system does for the focused activity
        // on a device.
        controller.resume().topActivityResumed(true);
        player = controller.get();
        long end = System.currentTimeMillis() + 10000;
        do {
            AppDriver.run(300);
        } while (!chat().contains("弹幕服务器连接成功") && System.currentTimeMillis() < end);
        AppDriver.run(300);
        return player;
    }

    /** A second connection to the room, as another viewer's client, signed in as the given user. */
    private JniDanmu join(String uid, String roomId) {
        // The credentials come from a fresh Store session for the given uid, so the server takes
        // this connection as that user.
        Store.Session session = store.openSession(store.user(uid), "android");
        other = new JniDanmu(RuntimeEnvironment.getApplication());
        // Each raw message the server sends to this connection is queued as text, such as a gift
        // broadcast containing type@=dgn/.
        other.setDanmuInfoListener((recv, msg) -> otherHears.add(msg));
        other.sendDanmu(1, 0, 30001, "device-2", store.user(uid).nickname, "", roomId, session.longTokenId,
                Store.BIZ_TYPE, session.shortToken);
        // Connects to the Store's danmu host and port. The 800 ms run lets the join complete
        // before the caller acts.
        other.login(RuntimeEnvironment.getApplication(), store.danmuHost(), store.danmuPort());
        AppDriver.run(800);
        return other;
    }

    /** The lines of the portrait chat list. */
    private List<String> chat() {
        // Reads the adapter rather than the shown rows, so lines scrolled off screen still count.
        // Each item's toString() is the "nick: text" form the asserts compare.
        ListAdapter adapter = ((AbsListView) player.findViewById(R.id.chat_list)).getAdapter();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add(adapter.getItem(i).toString());
        }
        return lines;
    }

    /** Whether a chat line starts with the text (an image in a line shows as its file name after it). */
    private boolean chatHas(String text) {
        for (String line : chat()) {
            // A prefix match, so an image name added after a gift line's text does not break the
            // compare.
            if (line.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        // Reads the app's custom toast layout and assumes a toast has already been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    private static String dialog() {
        // Gives the most recent dialog. An earlier dialog is returned again if no new one opened,
        // so each check must follow a fresh refusal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.msg_txt)).getText().toString();
    }

    private void send(String text) {
        ((EditText) player.findViewById(R.id.input_sms)).setText(text);
        // Clicks send with the portrait input filled; the 800 ms run lets the server's echo reach
        // the chat list.
        player.findViewById(R.id.send_sms).performClick();
        AppDriver.run(800);
    }

    /** The texts of the items on the danmaku overlay. */
    private List<String> overlay() throws Exception {
        // Reads the surface view's private items list by reflection; each item's private danmaku
        // field gives the BaseDanmaku whose text is kept. A renamed field makes this throw
        // NoSuchFieldException.
        Field items = DanmakuSurfaceView.class.getDeclaredField("items");
        items.setAccessible(true);
        List<String> texts = new ArrayList<String>();
        for (Object item : (List<?>) items.get(player.danmakuView)) {
            Field danmaku = item.getClass().getDeclaredField("danmaku");
            danmaku.setAccessible(true);
            texts.add(((master.flame.danmaku.danmaku.model.BaseDanmaku) danmaku.get(item)).text);
        }
        return texts;
    }

    /** The gift's icon in the portrait gift panel, found by the gift's name. */
    private View giftIcon(String name) {
        List<View> found = new ArrayList<View>();
        find(player.findViewById(R.id.gvg), name, found);
        // Exactly one match is required, so a gift name shown twice or not at all fails here with
        // the name as the message.
        assertEquals(name, 1, found.size());
        return found.get(0);
    }

    private static void find(View view, String name, List<View> found) {
        // findViewById searches this view's whole subtree and returns the first label. If that
        // label matches, its parent is taken as the gift cell and the search stops below it;
        // otherwise each child is searched. For example, a grid whose first cell is "Yuwan"
        // matches at the grid itself.
        TextView label = (TextView) view.findViewById(R.id.tv_gv_item_Name);
        if (label != null && name.equals(label.getText().toString()) && label.getParent() instanceof View) {
            found.add(((View) label.getParent()).findViewById(R.id.iv_gv_item_icon));
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    @Test
    public void aChatLineComesBackInTheChatAndAsDanmakuInLandscape() throws Exception {
        AppDriver.signIn("alice", ALICE_PASSWORD);
        open("102");
        // Five seconds lets the cooldown from joining the room run out before the first send.
        AppDriver.run(5000);
        send("hello room");
        assertTrue(chat().toString(), chat().contains("alice: hello room"));
        // the server's answer starts the send cooldown
        send("hello again");
        // The second line, sent at once after the echo, meets the cooldown toast instead of
        // reaching the room.
        assertTrue(toast(), toast().startsWith("您的发言CD还有"));

        // In landscape the line goes through the full-screen input and is checked on the danmaku
        // overlay, not in the chat list.
        landscape();
        ((EditText) player.findViewById(R.id.view_player_danmakuContent)).setText("on the big screen");
        player.findViewById(R.id.dama_send).performClick();
        AppDriver.run(800);
        assertTrue(overlay().toString(), overlay().contains("on the big screen"));

        // Another five seconds lets the send cooldown run out before the hot-word send.
        AppDriver.run(5000);
        player.findViewById(R.id.hotword).performClick();
        AbsListView hotWords = (AbsListView) player.findViewById(R.id.grid_hotWord);
        // The first hot word is read before the click, so the overlay check compares the exact
        // word sent.
        String word = hotWords.getAdapter().getItem(0).toString();
        hotWords.performItemClick(null, 0, 0);
        AppDriver.run(800);
        assertTrue(overlay().toString(), overlay().contains(word));
    }

    @Test
    public void theGiftButtonsFirstTapOpensThePanelAndALineSentAfterItClosesShows() throws Exception {
        AppDriver.signIn("alice", ALICE_PASSWORD);
        open("104");
        View input = player.findViewById(R.id.faceEditWidget);
        View gifts = input.findViewById(R.id.gift_layout);
        // The first visit's guide takes the first taps, so it is passed before the gift button is
        // tapped.
        passTheGuide();
        AppDriver.tap(input.findViewById(R.id.btn_present));
        AppDriver.run(600);
        assertTrue(gifts.isShown());
        // The panel shows the signed-in user's gold exactly as the Store holds it for user 1.
        assertEquals(String.valueOf(store.user("1").gold), ((TextView) input.findViewById(R.id.yuwan_txt)).getText().toString());
        AppDriver.tap(input.findViewById(R.id.btn_present));
        AppDriver.run(600);
        assertFalse(gifts.isShown());

        AppDriver.run(4000); // the chat's cooldown from the join
        ((EditText) input.findViewById(R.id.input_sms)).setText("after the gifts");
        AppDriver.tap(input.findViewById(R.id.send_sms));
        AppDriver.run(800);
        AbsListView list = (AbsListView) player.findViewById(R.id.chat_list);
        // The newest line must be the last visible row, so the list scrolled to it after the panel
        // closed.
        assertEquals("alice: after the gifts", list.getItemAtPosition(list.getLastVisiblePosition()).toString());
        View line = list.getChildAt(list.getChildCount() - 1);
        int[] lineAt = new int[2];
        int[] barAt = new int[2];
        line.getLocationInWindow(lineAt);
        input.findViewById(R.id.bottom).getLocationInWindow(barAt);
        // The last row must have a height and end at or above the input bar's top in window
        // coordinates. For example, a row at y=900 with height 60 passes against a bar at y=960,
        // but one with height 61 fails.
        assertTrue(line.getHeight() > 0 && lineAt[1] + line.getHeight() <= barAt[1]);
    }

    @Test
    public void yuwanAndAGiftReachTheRoom() throws Exception {
        AppDriver.signIn("alice", ALICE_PASSWORD);
        open("103");
        // User 2's connection listens to room 103, so the gift broadcast can be checked from
        // outside the app.
        join("2", "103");
        player.findViewById(R.id.btn_present).performClick();
        AppDriver.run(500);

        giftIcon("Yuwan").performClick();
        AppDriver.run(1000);
        // Assumes user 1 starts with 1000 gold: one Yuwan tap of 100 leaves 900.
        assertEquals(900, store.user("1").gold);
        assertTrue(chat().toString(), chatHas("alice 赠送给主播100个鱼丸"));
        // Counting gift lines catches the same gift shown twice, for example once locally and
        // again from the room.
        int lines = 0;
        for (String line : chat()) {
            lines += line.startsWith("alice 赠送给主播") ? 1 : 0;
        }
        assertEquals(chat().toString(), 1, lines);

        long yuChi = store.user("1").yuChiCents;
        giftIcon("Plane").performClick();
        AppDriver.run(1000);
        // Balances are in cents, so the Plane's price of 10 yuchi takes 1000 off the value read
        // just before the tap.
        assertEquals(yuChi - 1000, store.user("1").yuChiCents);
        boolean seen = false;
        for (String heard : otherHears) {
            // The queue is filled on the connection's thread; the loop sees what has arrived so
            // far and looks for a gift broadcast whose sender nickname is alice.
            seen |= heard.contains("type@=dgn/") && heard.contains("src_ncnm@=alice/");
        }
        assertTrue(otherHears.toString(), seen);
    }

    @Test
    public void aShortBalanceIsRefusedWithTheAppsMessage() {
        AppDriver.signIn("dave", DAVE_PASSWORD);
        open("102");
        player.findViewById(R.id.btn_present).performClick();
        AppDriver.run(500);

        giftIcon("Yuwan").performClick();
        AppDriver.run(500);
        // The refusal comes as a dialog with the app's own text; the same dialog helper reads it
        // for both currencies.
        assertEquals("您的鱼丸不足，做任务可领取更多鱼丸", dialog());

        giftIcon("Plane").performClick();
        AppDriver.run(1000);
        assertEquals("您的鱼翅不足，请先充值鱼翅", dialog());
    }

    @Test
    public void anotherConnectionsLineAndTheOwnersCommandReachTheScreen() {
        // No sign-in, so this viewer is anonymous; the line comes from user 6's connection, shown
        // with the owner prefix.
        open("105");
        JniDanmu owner = join("6", "105");
        owner.subscribe("welcome all [emot:dy101]");
        AppDriver.run(800);
        assertTrue(chat().toString(), chat().contains("主播 frank: welcome all [emot:dy101]"));

        // The ownerleave command for room 105 shows as a toast, not as a chat line.
        owner.sendCommand("rid", "105", "ownerleave");
        AppDriver.run(800);
        assertEquals("主播暂时离开了", toast());

        // the line's animated emoticon moves while the room shows it, and stops when the room closes
        ViewGroup list = (ViewGroup) player.findViewById(R.id.chat_list);
        Drawable emoticon = emoticon(list);
        Set<Drawable> frames = new HashSet<Drawable>();
        // Draws into an off-screen bitmap the size of the list, so draw() runs the spans as a
        // frame would.
        Canvas screen = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            // as the display does each frame
            list.draw(screen);
            frames.add(emoticon.getCurrent());
            AppDriver.run(100);
        }
        // Exactly two distinct current frames must appear across ten draws spaced 100 ms apart.
        assertEquals(2, frames.size());
        controller.pause().stop().destroy();
        // Nulling the controller keeps close() from destroying the activity a second time.
        controller = null;
        AppDriver.run(400);
        frames.clear();
        for (int i = 0; i < 10; i++) {
            frames.add(emoticon.getCurrent());
            AppDriver.run(100);
        }
        // After the destroy every sample gives the same frame, because the animation no longer
        // advances.
        assertEquals(1, frames.size());
    }

    /** The drawable of the animated emoticon in a shown chat line. */
    private static Drawable emoticon(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CharSequence text = ((TextView) list.getChildAt(i).findViewById(R.id.content_txt)).getText();
            // each bind of the row adds a span over the tag; the last one is drawn
            AnimatedImageSpan[] spans = text instanceof Spanned
                    ? ((Spanned) text).getSpans(0, text.length(), AnimatedImageSpan.class) : new AnimatedImageSpan[0];
            if (spans.length > 0) {
                return spans[spans.length - 1].getDrawable();
            }
        }
        // No shown row carries an animated span, so the test fails here with a clear message.
        throw new AssertionError("no emoticon shown");
    }

    @Test
    public void theOnlineYuwanAwardCountsDownFromTheStartAndIsReceived() {
        AppDriver.signIn("erin", DAVE_PASSWORD);
        // Erin is user 5. Her gold is read before the room opens, so both award checks compare
        // against it.
        long gold = store.user("5").gold;
        open("105");
        landscape();
        View box = player.findViewById(R.id.player_online_yuwan_image);
        showControlsFor(box);
        // showControlsFor brings the hidden controls back first; the box must be shown with an
        // image set.
        assertTrue(box.isShown() && ((ImageView) box).getDrawable() != null);
        AppDriver.tap(box);
        // the four minutes of the first box count down from the join (the looper has run some seconds since)
        assertTrue(toast(), toast().matches("您还需累计观看(4分|3分\\d+秒).*"));

        // the looper's clock runs ahead of the server's: the claim is early, pays nothing and counts down again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        claimAward();
        assertEquals(gold, store.user("5").gold);
        // The early claim pays nothing, and the award view goes away while the countdown starts
        // again.
        assertEquals(View.GONE, player.findViewById(R.id.player_online_yuwan_award).getVisibility());

        // Moving the server-side start 180 000 ms earlier ages the server's timer by three minutes
        // without waiting, so the second claim is due there too.
        store.user("5").boxSince -= 180000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        claimAward();
        assertEquals("恭喜您获得100鱼丸", toast());
        assertEquals(gold + 100, store.user("5").gold);
        // After a paid claim the box shows again for the next countdown.
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    /** The first visit's guide goes with two taps. */
    private void passTheGuide() {
        AppDriver.tap(player.getWindow().getDecorView());
        AppDriver.tap(player.getWindow().getDecorView());
    }

    /** Turns the room to landscape with the full-screen button. */
    private void landscape() {
        passTheGuide();
        AppDriver.tap(player.findViewById(R.id.btn_full));
        // The button alone does not change Robolectric's configuration. The land qualifier is
        // added and a configuration change is delivered by hand, and the five-second run lets the
        // room rebuild its views.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        AppDriver.run(5000);
    }

    /** A tap on the video shows the hidden controls. */
    private void showControlsFor(View control) {
        // Does nothing when the control already shows, so calling this again sends no extra taps
        // to the video.
        if (!control.isShown()) {
            AppDriver.tap(player.findViewById(R.id.videocontent));
            AppDriver.run(600);
        }
    }

    /** Taps the shown award and answers its captcha. */
    private void claimAward() {
        TextView award = (TextView) player.findViewById(R.id.player_online_yuwan_award);
        // The first run lets pending layout place the award before it is checked.
        AppDriver.run(600);
        showControlsFor(award);
        // A zero width would mean the award is not laid out yet, and the tap would not reach it.
        assertTrue(award.isShown() && award.getWidth() > 0);
        assertEquals(player.getString(R.string.online_yuwan_award), award.getText().toString());
        AppDriver.tap(award);
        DialogFragment captcha;
        // Polls for up to ten seconds until the fragment, its view and the captcha image are all
        // loaded. After the deadline it goes on, and a still-missing captcha fails with a
        // NullPointerException just below.
        long end = System.currentTimeMillis() + 10000;
        do {
            AppDriver.run(100);
            captcha = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("TaskVerificationFragment");
        } while ((captcha == null || captcha.getView() == null
                || ((ImageView) captcha.getView().findViewById(R.id.sign_cer_imageview)).getDrawable() == null)
                && System.currentTimeMillis() < end);
        GridView grid = (GridView) captcha.getView().findViewById(R.id.sign_imageview);
        // The answer comes from the Store under "task:5:" plus the device md5 id. Each digit taps
        // the grid child at that index, so "37" taps children 3 and 7.
        for (char digit : store.captcha("task:5:" + DeviceUtils.getDeviceMd5Id(player)).toCharArray()) {
            AppDriver.tap(grid.getChildAt(digit - '0'));
        }
        // Gives the captcha answer and the claim time to reach the server and come back.
        AppDriver.run(1500);
    }
}
