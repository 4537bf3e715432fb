package com.evmeto.lib.xdanmuku.x;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The danmu link, in Java. One TCP connection to the server; each frame is one line of UTF-8 text.
 * The client sends "key@=value/..." lines; the server sends "channel key@=value/..." lines, where
 * channel 100 carries the replies to this client and 101 the room's broadcasts. Each received
 * message is handed to the listener on the reader thread, unless pause, setMode or unsubscribe hold
 * it back; setDelay hands it on later.
 */
public class JniDanmu {
    private static final String TAG = "ZC_JniDanmu";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT = 5000;
    private static final long KEEP_LIVE_PERIOD = 30000;

    public interface DanmuInfoListener {
        void onMessage(int recv, String msg);
    }

    /** One opened socket with its writer, reader thread and timer (keep-alive and delayed messages). */
    private class Link {
        Socket socket;
        Writer writer;
        Timer timer;
        volatile boolean closed;
    }

    private DanmuInfoListener listener;
    private Link link;

    // what the reader hands on: see pause, setMode, unsubscribe, subscribeAll and setDelay
    private volatile boolean paused;
    private volatile int mode;
    private final Set<String> unsubscribed = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Integer> delays = new ConcurrentHashMap<String, Integer>();

    // login parameters, kept by sendDanmu for the next login or joinRoom
    private String version = "";
    private String deviceId = "";
    private String username = "";
    private String roomId = "";
    private String longTokenId = "";
    private String bizType = "";
    private String shortToken = "";

    private String authSuffix;

    public JniDanmu(Context context) {
    }

    public void setDanmuInfoListener(DanmuInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the login parameters: level is the client version, sk the device id, txt the user
     * name ("" for a guest), fid the room id, devid the long token id, roomgid the biz type and
     * extra the short token.
     */
    public int sendDanmu(int flg, int crid, int level, String sk, String txt, String col, String fid, String devid, String roomgid, String extra) {
        version = String.valueOf(level);
        deviceId = sk;
        username = txt;
        roomId = fid;
        longTokenId = devid;
        bizType = roomgid;
        shortToken = extra;
        return 0;
    }

    /**
     * Connects to the server at crid:flg and logs in to the room with the kept parameters.
     */
    public int login(Context context, String crid, int flg) {
        return open(crid, flg);
    }

    public void joinRoom(String crid, int flg) {
        open(crid, flg);
    }

    /**
     * Closes the link: no message arrives after this.
     */
    public void connect() {
        close();
    }

    /** Sends a chat line. */
    public void subscribe(String text) {
        send("type@=chatmessage/content@=" + escape(text) + "/");
    }

    /** Gives the room owner yuwan of the gift gfid. */
    public void blockUser(String gfid) {
        send("type@=donatereq/gfid@=" + escape(gfid) + "/");
    }

    /** Asks for the user's balances in this room. */
    public void unblockUser(String uid) {
        send("type@=memberinforeq/uid@=" + escape(uid) + "/");
    }

    /** Asks for the room's rank list. */
    public int setLevel(String rid, int level) {
        send("type@=ranklistreq/rid@=" + escape(rid) + "/");
        return 0;
    }

    /**
     * 0 (the default) hands on every message; 1 only the replies to this client (channel 100), not
     * the room's broadcasts. Returns the mode it replaces.
     */
    public int setMode(int mode) {
        int old = this.mode;
        this.mode = mode;
        return old;
    }

    /**
     * Sends a command of the given type with one key and its value, e.g. from a room owner's or an
     * admin's connection.
     */
    public void sendCommand(String value, String values, String type) {
        send("type@=" + escape(type) + "/" + escape(value) + "@=" + escape(values) + "/");
    }

    public void sendRaw(String raw, String pkg) {
        send(raw);
    }

    /**
     * Sends a request of type transmit with keys[i] set to the i-th item of values, a list as the
     * wire writes one (each item escaped and followed by "/"). This client has one connection, so
     * socketId is not read.
     */
    public void sendRequest(String[] keys, String values, String transmit, int socketId) {
        StringBuilder frame = new StringBuilder("type@=" + escape(transmit) + "/");
        String[] items = values.split("/");
        for (int i = 0; i < keys.length; i++) {
            frame.append(escape(keys[i])).append("@=").append(i < items.length ? items[i] : "").append("/");
        }
        send(frame.toString());
    }

    /** Holds back the messages that arrive until resume (they are dropped); the link stays open. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Messages of this type (e.g. "chatmsg") are no longer handed on. */
    public void unsubscribe(String type) {
        unsubscribed.add(type);
    }

    /** Messages of these types are handed on again. */
    public void subscribeAll(String[] types) {
        for (String type : types) {
            unsubscribed.remove(type);
        }
    }

    /** Messages of this type are handed on millis later; 0 hands them on at once again. */
    public void setDelay(String type, int millis) {
        if (millis > 0) {
            delays.put(type, millis);
        } else {
            delays.remove(type);
        }
    }

    /** Gives count gifts of the gift gfid (paid in yuchi) in the room rid. */
    public void sendGift(String gfid, String rid, int count) {
        send("type@=sendgift/gfid@=" + escape(gfid) + "/rid@=" + escape(rid) + "/cnt@=" + count + "/");
    }

    /** The name this connection's lines and actions show in the room. */
    public void setNickname(String name) {
        send("type@=setnickname/nickname@=" + escape(name) + "/");
    }

    /** Leaves the room; the link stays open (joinRoom enters again). */
    public void closeRoom() {
        send("type@=closeroom/");
    }

    public int destroy() {
        close();
        return 0;
    }

    public String getSessionId() {
        return longTokenId;
    }

    public String getAppVersion(Context context) {
        return version;
    }

    public String getDeviceId(Context context) {
        return deviceId;
    }

    /** The words for an error code of the link (-1, -2) or of the server. */
    public String getErrorMessage(int error) {
        switch (error) {
            case -1:
                return "弹幕服务器连接失败";
            case -2:
                return "与弹幕服务器的连接已断开";
            case 51:
                return "尚未进入房间";
            case 101:
                return "房间不存在";
            case 902:
                return "登录已过期，请重新登录";
            case 903:
                return "登录信息无效，请重新登录";
            default:
                return "未知错误(" + error + ")";
        }
    }

    public String encodeMessage(Context context, String sk, String[] gs, String[] gn, String[] bl, String[] bn, int crid, int uid) {
        return sk;
    }

    public String encodeParams(Context context, String fid, String devid) {
        return "fid=" + fid + "&devid=" + devid;
    }

    public String encodeSign(Context context, String cmd, String ver) {
        return cmd + ver;
    }

    /**
     * A new suffix for the signed login query: "&time=" and the time in seconds. getCheckCode
     * returns the same suffix so the server can check the signature.
     */
    public String getAuthSuffix(Context context) {
        authSuffix = "&time=" + System.currentTimeMillis() / 1000;
        return authSuffix;
    }

    public String getCheckCode(Context context) {
        return authSuffix == null ? getAuthSuffix(context) : authSuffix;
    }

    private int open(String ip, int port) {
        close();
        final Link opened = new Link();
        try {
            opened.socket = new Socket();
            opened.socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            opened.writer = new OutputStreamWriter(opened.socket.getOutputStream(), UTF8);
        } catch (Exception e) {
            Logger.t(TAG).d("connect " + ip + ":" + port + " failed: " + e);
            closeQuietly(opened.socket);
            deliver(opened, 100, "type@=error/code@=-1/");
            return -1;
        }
        link = opened;
        opened.timer = new Timer("JniDanmu-timer", true);
        opened.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                send(opened, "type@=keeplive/");
            }
        }, KEEP_LIVE_PERIOD, KEEP_LIVE_PERIOD);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(opened);
            }
        }, "JniDanmu-reader");
        reader.setDaemon(true);
        reader.start();
        send("type@=loginreq/roomid@=" + escape(roomId) + "/username@=" + escape(username)
                + "/ltkid@=" + escape(longTokenId) + "/biz@=" + escape(bizType) + "/stk@=" + escape(shortToken)
                + "/devid@=" + escape(deviceId) + "/ver@=" + escape(version) + "/");
        return 0;
    }

    private void read(Link from) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(from.socket.getInputStream(), UTF8));
            String line;
            while ((line = reader.readLine()) != null) {
                int space = line.indexOf(' ');
                if (space > 0) {
                    try {
                        hand(from, Integer.parseInt(line.substring(0, space)), line.substring(space + 1));
                    } catch (NumberFormatException e) {
                        Logger.t(TAG).d("bad frame: " + line);
                    }
                }
            }
        } catch (IOException e) {
            Logger.t(TAG).d("read: " + e);
        }
        deliver(from, 100, "type@=error/code@=-2/");
        closeLink(from);
    }

    /** A server message: dropped, delayed or delivered, as pause, setMode, unsubscribe and setDelay say. */
    private void hand(final Link from, final int recv, final String msg) {
        String type = "";
        for (String item : msg.split("/")) {
            if (item.startsWith("type@=")) {
                type = item.substring(6);
            }
        }
        if (from.closed || paused || (mode == 1 && recv == 101) || unsubscribed.contains(type)) {
            return;
        }
        Integer delay = delays.get(type);
        if (delay == null) {
            deliver(from, recv, msg);
        } else {
            try {
                from.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        deliver(from, recv, msg);
                    }
                }, delay);
            } catch (IllegalStateException e) {
                // the link was closed meanwhile and its timer cancelled: nothing is delivered
            }
        }
    }

    /** Under the link's lock, so that nothing is delivered once close has marked it closed. */
    private void deliver(Link from, int recv, String msg) {
        synchronized (from) {
            if (!from.closed && listener != null) {
                listener.onMessage(recv, msg);
            }
        }
    }

    private void close() {
        Link closing = link;
        link = null;
        if (closing != null) {
            // closed before the logout: the server's hang-up that follows must not reach the listener
            synchronized (closing) {
                closing.closed = true;
            }
            send(closing, "type@=logout/");
            closeLink(closing);
        }
    }

    private void closeLink(Link closing) {
        closing.closed = true;
        if (closing.timer != null) {
            closing.timer.cancel();
        }
        closeQuietly(closing.socket);
    }

    private void send(String frame) {
        Link current = link;
        if (current == null) {
            Logger.t(TAG).d("not connected, dropped: " + frame);
            return;
        }
        send(current, frame);
    }

    private void send(Link to, String frame) {
        synchronized (to) {
            try {
                to.writer.write(frame.replace('\n', ' ').replace('\r', ' ') + "\n");
                to.writer.flush();
            } catch (IOException e) {
                Logger.t(TAG).d("send failed: " + e);
            }
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("@", "@A").replace("/", "@S");
    }

    private static void closeQuietly(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }
}
