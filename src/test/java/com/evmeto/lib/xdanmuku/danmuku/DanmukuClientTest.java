/*
 * Runs DanmuServer over a Store built from SEED. The DanmukuClient singleton then joins room 101
 * as user 1, and a second JniDanmu joins as the room's owner, user 2. The client's listener is a
 * dynamic proxy that queues every call, which await and next read with timeouts. The second
 * client's raw messages go to its own listener and are read through heard. JUnit builds a new
 * store and server for each test, and tearDown stops the server.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.x.JniDanmu;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DanmuServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DanmukuClientTest {

    /**
     * User 1 starts with 1000 gold1 and 100 yu_ci_cents; gift 1 is priced 10 and gift 4 is priced
     * 100, the figures the balance checks use.
     */
    private static final String SEED = "{\"users\":["
            + "{\"uid\":\"1\",\"nickname\":\"alice\",\"password\":\"x\",\"gold1\":1000,\"yu_ci_cents\":100},"
            + "{\"uid\":\"2\",\"nickname\":\"bob\",\"password\":\"x\",\"gold1\":0}],"
            + "\"rooms\":[{\"room_id\":\"101\",\"owner_uid\":\"2\",\"show_status\":\"1\",\"online\":\"0\"}],"
            + "\"gifts\":[{\"id\":\"1\",\"name\":\"Fin\",\"pc\":\"10\",\"type\":\"2\",\"gx\":\"1\"},{\"id\":\"4\",\"name\":\"Yuwan\",\"pc\":\"100\",\"type\":\"1\",\"gx\":\"1\"}]}";

    private final Store store = new Store(SEED);
    private final DanmuServer server = new DanmuServer(store);
    /**
     * Each entry holds the method name, its last argument (the bean) and all arguments.
     */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
    private final AtomicInteger chatMessages = new AtomicInteger();
    private DanmukuClient client;
    private JniDanmu second;

    @After
    public void tearDown() {
        // The second client and the client exist only once the join helper got that far, hence the
        // null checks.
        if (second != null) {
            second.connect();
        }
        if (client != null) {
            client.connect();
            client.destroy();
        }
        server.stop();
    }

    /** PlayerActivity's path: login parameters, login, chat, yuwan; the owner's chat comes back as a broadcast. */
    @Test
    public void chatAndYuwanReachTheRoom() throws Exception {
        aliceAndBobJoin((recv, msg) -> { });

        client.subscribe("hello");
        DanmuSendResponseBean cooldown = (DanmuSendResponseBean) await("onDanmuSendResponse", b -> true);
        // The send response carries a cooldown of 5.
        assertEquals("5", cooldown.getCdtime());
        await("onDanmaku", b -> "hello".equals(((DanmukuBean) b).getContent()));

        client.blockUser("4");
        assertEquals("0", ((YuwanBean) await("onYuwan", b -> true)).getYuwan_r());
        RcvGiveYuWanMsgBean yuwan = (RcvGiveYuWanMsgBean) await("onYuwanReceived", b -> true);
        assertEquals("alice 100", yuwan.getUserInfo().getNickname() + " " + yuwan.getAmount());
        // blockUser("4") leads to a yuwan of gift 4, priced 100: gold goes from 1000 - 100 to 900,
        // and the response shows 0 for yuwan_r.
        assertEquals(900, store.user("1").gold);

        Thread.sleep(300);
        // The pause lets the callbacks for the first chat line arrive before the count restarts.
        chatMessages.set(0);
        second.subscribe("thanks alice");
        DanmukuBean fromOwner = (DanmukuBean) await("onDanmaku", b -> "thanks alice".equals(((DanmukuBean) b).getContent()));
        assertEquals("bob", fromOwner.getNickName());
        // The owner's line comes back with the owner's nickname and room role 5.
        assertEquals("5", fromOwner.getUserInfo().getRoomRole());
        Thread.sleep(300);
        assertEquals("one chat line, one onChatMessage", 1, chatMessages.get());
    }

    /** The client's own commands, with a second client in the room (bob's). */
    @Test
    public void theCommandsTakeEffectInTheRoom() throws Exception {
        BlockingQueue<String> bobHears = new LinkedBlockingQueue<String>();
        aliceAndBobJoin((recv, msg) -> bobHears.add(msg));
        Thread.sleep(300);
        // Drops the join callbacks so that next() sees only what follows.
        calls.clear();

        client.pause();
        Thread.sleep(200);
        second.sendCommand("rid", "101", "support");
        // While the client is paused, the owner's support brings no callback within 500 ms.
        assertNull(next(500));
        client.resume();
        Thread.sleep(200);
        second.sendCommand("rid", "101", "support");
        assertEquals("onSupport", next(2000));

        client.unsubscribe("ruclp");
        Thread.sleep(200);
        second.sendCommand("rid", "101", "support");
        second.sendCommand("rid", "101", "share");
        // With ruclp unsubscribed, the support sent first brings nothing, and the next callback is
        // the share's.
        assertEquals("onShareRoomResult", next(2000));
        client.subscribeAll(new String[]{"ruclp"});
        client.setDelay("ruclp", 1000);
        Thread.sleep(200);
        second.sendCommand("rid", "101", "support");
        second.sendCommand("rid", "101", "share");
        // With a 1000 ms delay on ruclp, the share sent second arrives before the support.
        assertEquals("onShareRoomResult", next(2000));
        assertEquals("onSupport", next(2000));
        client.setDelay("ruclp", 0);

        // mode 1: the replies to this client only, not the room's broadcasts
        client.setMode(1);
        client.sendRequest(new String[0], "", "keeplive", 0);
        Thread.sleep(200);
        second.sendCommand("rid", "101", "support");
        // online is 2 with both clients in the room, and the owner's support is not delivered in
        // this mode.
        assertEquals("2", ((KeepLiveBean) await("onKeepLive", b -> true)).getOnline());
        assertNull(next(500));
        client.setMode(0);

        bobHears.clear();
        client.setNickname("alice_tv");
        client.sendCommand("rid", "101", "share");
        // Raw messages read type@=name/ followed by key@=value/ pairs; the share result carries
        // the nickname set just before.
        assertTrue(heard(bobHears, "srres").contains("nickname@=alice_tv/"));

        client.sendGift("1", "101", 1);
        assertTrue(heard(bobHears, "dgn").contains("src_ncnm@=alice/"));
        // Gift 1 costs 10, so yuChiCents goes from 100 - 10 to 90; the gift broadcast carries the
        // seed nickname, not the one set with setNickname.
        assertEquals(90, store.user("1").yuChiCents);
        await("onSharkFinChange", b -> true);

        client.closeRoom();
        Thread.sleep(200);
        bobHears.clear();
        second.sendRequest(new String[0], "", "keeplive", 0);
        // After closeRoom only the owner is counted online.
        assertTrue(heard(bobHears, "keeplive").contains("online@=1/"));

        assertEquals("与弹幕服务器的连接已断开", client.getErrorMessage(-2));
        calls.clear();
        client.connect();
        // connect() after closeRoom brings no callback within 800 ms.
        assertNull(next(800));
    }

    /** Alice's DanmukuClient (its calls queued) and bob's JniDanmu, the owner's, both in room 101. */
    private void aliceAndBobJoin(JniDanmu.DanmuInfoListener bobHears) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.start();
        Store.Session alice = store.openSession(store.user("1"), "android");
        Store.Session bob = store.openSession(store.user("2"), "android");

        client = DanmukuClient.getInstance(app);
        // The proxy records every method called on it, toString included, and returns null.
        client.setListener((DanmuListener) Proxy.newProxyInstance(DanmuListener.class.getClassLoader(),
                new Class[]{DanmuListener.class}, (proxy, method, args) -> {
                    if ("onChatMessage".equals(method.getName())) {
                        chatMessages.incrementAndGet();
                    }
                    calls.add(new Object[]{method.getName(), args == null ? null : args[args.length - 1], args});
                    return null;
                }));
        // sendDanmu hands over the login parameters, including the session tokens from the Store,
        // before login() connects to the server's host and port.
        client.sendDanmu(1, 0, 30001, "device-1", "alice", "", "101", alice.longTokenId, Store.BIZ_TYPE, alice.shortToken);
        client.login(app, store.danmuHost(), store.danmuPort());
        await("onRoomLogin", b -> true);

        second = new JniDanmu(app);
        second.setDanmuInfoListener(bobHears);
        second.sendDanmu(1, 0, 30001, "device-2", "bob", "", "101", bob.longTokenId, Store.BIZ_TYPE, bob.shortToken);
        second.login(app, store.danmuHost(), store.danmuPort());
        // Waiting for the owner's welcome means both clients are in the room and the first one
        // sees arrivals.
        await("onRoomWelcome", b -> "bob".equals(((RoomWelcomeMsgBean) b).getUserInfo().getNickname()));
    }

    /** The next listener method called within the time (the client's log also calls toString), or null. */
    private String next(long millis) throws InterruptedException {
        Object[] call;
        do {
            call = calls.poll(millis, TimeUnit.MILLISECONDS);
        } while (call != null && "toString".equals(call[0]));
        return call == null ? null : (String) call[0];
    }

    /** The next message of this type in what a JniDanmu heard within 2 s, or "". */
    private static String heard(BlockingQueue<String> messages, String type) throws InterruptedException {
        for (String msg; (msg = messages.poll(2, TimeUnit.SECONDS)) != null; ) {
            if (msg.startsWith("type@=" + type + "/")) {
                return msg;
            }
        }
        return "";
    }

    /** The next call of the named listener method whose bean matches, skipping others. */
    private Object await(String method, Predicate<Object> matches) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Object[] call;
        // Math.max keeps each poll's timeout at 1 ms or more once the 5 s deadline has passed, so
        // calls already queued are still drained.
        while ((call = calls.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (method.equals(call[0]) && matches.test(call[1])) {
                return call[1];
            }
        }
        // Fails with the method's name when no matching call came in time.
        assertTrue("no " + method, false);
        return null;
    }
}
