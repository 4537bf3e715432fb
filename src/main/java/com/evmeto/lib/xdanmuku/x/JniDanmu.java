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
import java.util.Timer;
import java.util.TimerTask;

/**
 * The danmu link, in Java. One TCP connection to the server; each frame is one line of UTF-8 text.
 * The client sends "key@=value/..." lines; the server sends "channel key@=value/..." lines, where
 * channel 100 carries the replies to this client and 101 the room's broadcasts. Each received
 * message is handed to the listener on the reader thread.
 */
public class JniDanmu {
    private static final String TAG = "ZC_JniDanmu";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT = 5000;
    private static final long KEEP_LIVE_PERIOD = 30000;

    public interface DanmuInfoListener {
        void onMessage(int recv, String msg);
    }

    /** One opened socket with its writer, reader thread and keep-alive timer. */
    private class Link {
        Socket socket;
        Writer writer;
        Timer keepLive;
        volatile boolean closed;
    }

    private DanmuInfoListener listener;
    private Link link;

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

    public int setMode(int mode) {
        return 0;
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

    public void sendRequest(String[] keys, String values, String transmit, int socketId) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void unsubscribe(String level) {
    }

    public void subscribeAll(String[] levels) {
    }

    public void setDelay(String delay, int value) {
    }

    public void sendGift(String value, String keys, int gift) {
    }

    public void setNickname(String name) {
    }

    public void closeRoom() {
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

    public String getErrorMessage(int error) {
        return String.valueOf(error);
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
        opened.keepLive = new Timer("JniDanmu-keeplive", true);
        opened.keepLive.schedule(new TimerTask() {
            @Override
            public void run() {
                send(opened, "type@=keeplive/");
            }
        }, KEEP_LIVE_PERIOD, KEEP_LIVE_PERIOD);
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
                        deliver(from, Integer.parseInt(line.substring(0, space)), line.substring(space + 1));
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

    private void deliver(Link from, int recv, String msg) {
        if (!from.closed && listener != null) {
            listener.onMessage(recv, msg);
        }
    }

    private void close() {
        Link closing = link;
        link = null;
        if (closing != null) {
            send(closing, "type@=logout/");
            closeLink(closing);
        }
    }

    private void closeLink(Link closing) {
        closing.closed = true;
        if (closing.keepLive != null) {
            closing.keepLive.cancel();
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
