// Stand-in for the danmu (chat) server (not served): a loopback TCP server speaking JniDanmu's line protocol, sharing standin.Store with the API stand-in.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Frames are UTF-8 lines. A client sends "key@=value/..." ("@" written "@A", "/" written "@S"); the
 * server answers "100 key@=value/..." to the requester and "101 key@=value/..." to everyone in the
 * room. A nested list is a value holding each item, escaped, followed by "/".
 *
 * Requests (key "type"): loginreq (roomid, username, ltkid, stk; no username = guest), logout,
 * keeplive, chatmessage (content), donatereq (gfid of a yuwan gift, type "1"), sendgift (gfid, rid,
 * cnt: gifts paid in yuchi, as over HTTP), setnickname (nickname, for this connection), closeroom
 * (leave the room), memberinforeq, ranklistreq, and commands: showstatus (ss), ownerleave,
 * ownerback, notice (content), chatnotice (content) from the room owner; mute (uid) from the owner
 * or an admin; setadmin (uid) from the owner; gban (uid) and illegal (errorType 1..4) from a super
 * admin (seed user "pg" "5"); share, support, deserve (lev) and combo from any signed-in user.
 * Gifts bought over HTTP reach the room through Store's gift listener. In a room whose JSON has
 * "npv" "1", chat needs a verified phone.
 */
public class DanmuServer {

    static final int CHAT_COOLDOWN_SECONDS = 5;
    static final int CHAT_MAX_LENGTH = 50;
    /** Gifts priced at least this many fish fins are announced to every room. */
    static final long GLOBAL_GIFT_PRICE = 50;
    static final long COMBO_MILLIS = 30000;
    static final int RANK_SIZE = 10;

    private static final String ROLE_USER = "1";
    private static final String ROLE_ADMIN = "4";
    private static final String ROLE_OWNER = "5";

    private class Room {
        final String id;
        final Set<Conn> conns = new LinkedHashSet<Conn>();
        final Set<String> admins = new HashSet<String>();
        final Set<String> muted = new HashSet<String>();
        final Map<String, Long> total = new HashMap<String, Long>();
        final Map<String, Long> day = new HashMap<String, Long>();
        String dayKey = today();
        String ownerLevel;

        Room(String id) {
            this.id = id;
            Store.User owner = owner(this);
            ownerLevel = owner == null ? "" : level(owner);
        }
    }

    private class Conn {
        Socket socket;
        Writer writer;
        Room room;
        Store.User user;
        String nickname;
    }

    private final Store store;
    private final Map<String, Room> rooms = new HashMap<String, Room>();
    private final Set<String> banned = new HashSet<String>();
    private final Map<String, Long> lastChat = new HashMap<String, Long>();
    private final Map<String, String> comboGift = new HashMap<String, String>();
    private final Map<String, Long> comboTime = new HashMap<String, Long>();
    private final Map<String, Integer> comboHits = new HashMap<String, Integer>();
    private final ExecutorService giftWorker = Executors.newSingleThreadExecutor(daemon("danmu-gifts"));
    private ServerSocket serverSocket;
    private int guests;

    public DanmuServer(Store store) {
        this.store = store;
    }

    /** Listens on a free loopback port, tells the store where, and returns the port. */
    public int start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        store.setDanmuAddress("127.0.0.1", serverSocket.getLocalPort());
        store.setGiftListener(new Store.GiftListener() {
            @Override
            public void onGiftSent(final Store.User user, final String roomId, final JSONObject gift, final long yuChiCentsLeft) {
                // the store is locked here: broadcast from our own thread
                giftWorker.execute(new Runnable() {
                    @Override
                    public void run() {
                        giftSent(user, roomId, gift, yuChiCentsLeft);
                    }
                });
            }
        });
        Thread acceptor = daemon("danmu-accept").newThread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        synchronized (this) {
            for (Room room : rooms.values()) {
                for (Conn conn : new ArrayList<Conn>(room.conns)) {
                    close(conn);
                }
            }
        }
        giftWorker.shutdownNow();
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Conn conn = new Conn();
                conn.socket = serverSocket.accept();
                conn.writer = new OutputStreamWriter(conn.socket.getOutputStream(), StandardCharsets.UTF_8);
                daemon("danmu-conn").newThread(new Runnable() {
                    @Override
                    public void run() {
                        serve(conn);
                    }
                }).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Conn conn) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                Map<String, String> request = decode(line);
                synchronized (this) {
                    if (!handle(conn, request)) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // dropped
        }
        synchronized (this) {
            close(conn);
        }
    }

    /** Handles one request; false when the client logged out. */
    private boolean handle(Conn conn, Map<String, String> request) {
        String type = value(request, "type");
        if ("loginreq".equals(type)) {
            login(conn, request);
            return true;
        }
        if ("logout".equals(type)) {
            return false;
        }
        Room room = conn.room;
        if (room == null) {
            send(conn, 100, "type", "error", "code", "51");
            return true;
        }
        if ("keeplive".equals(type)) {
            send(conn, 100, "type", "keeplive", "online", String.valueOf(room.conns.size()));
        } else if ("chatmessage".equals(type)) {
            chat(conn, value(request, "content"));
        } else if ("donatereq".equals(type)) {
            donate(conn, value(request, "gfid"));
        } else if ("sendgift".equals(type)) {
            sendGifts(conn, request);
        } else if ("setnickname".equals(type) && conn.user != null && !value(request, "nickname").isEmpty()) {
            conn.nickname = value(request, "nickname");
        } else if ("closeroom".equals(type)) {
            leave(conn);
        } else if ("memberinforeq".equals(type)) {
            if (conn.user != null) {
                send(conn, 100, "type", "memberinfores", "uid", conn.user.uid, "gold", String.valueOf(conn.user.gold),
                        "yuchi", yuChi(conn.user.yuChiCents), "level", level(conn.user));
            }
        } else if ("ranklistreq".equals(type)) {
            send(conn, 100, rankList(room, "ranklist", room.total));
        } else {
            command(conn, room, type, request);
        }
        return true;
    }

    private void login(Conn conn, Map<String, String> request) {
        String roomId = value(request, "roomid");
        if (store.room(roomId) == null) {
            send(conn, 100, "type", "error", "code", "101");
            return;
        }
        Store.User user = null;
        if (!value(request, "username").isEmpty()) {
            try {
                user = store.userForShortToken(value(request, "ltkid"), value(request, "stk"));
            } catch (Store.Refused e) {
                send(conn, 100, "type", "error", "code", e.code);
                return;
            }
        }
        leave(conn);
        if (user != null) {
            for (Room other : rooms.values()) {
                for (Conn older : new ArrayList<Conn>(other.conns)) {
                    if (older.user != null && older.user.uid.equals(user.uid)) {
                        send(older, 101, "type", "ntbi", "uid", user.uid);
                        leave(older);
                    }
                }
            }
        }
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        conn.user = user;
        conn.nickname = user != null ? user.nickname : "guest" + (++guests);
        conn.room = room;
        room.conns.add(conn);
        store.setOnline(roomId, room.conns.size());
        String needsPhone = "1".equals(store.room(roomId).getString("npv")) && (user == null || !"1".equals(user.phoneStatus)) ? "1" : "0";
        String[] loginres = {"type", "loginres", "rid", roomId, "uid", user == null ? "" : user.uid, "nickname", conn.nickname,
                "rg", roomRole(conn), "pg", siteRole(conn), "npv", needsPhone};
        send(conn, 100, loginres);
        send(conn, 100, "type", "scl", "cdtime", String.valueOf(CHAT_COOLDOWN_SECONDS), "maxlength", String.valueOf(CHAT_MAX_LENGTH));
        send(conn, 101, loginres);
        broadcast(room, "type", user != null ? "uenter" : "userenter", "uid", user == null ? "" : user.uid,
                "nickname", conn.nickname, "rg", roomRole(conn), "pg", siteRole(conn), "level", user == null ? "" : level(user));
        send(conn, 101, rankList(room, "ranklist", room.total));
        if (user != null) {
            store.addHistory(user, roomId);
            // The viewer's next online box, as the box reward answers it: seconds to watch, "0" in ia when none is left.
            List<JSONObject> boxes = store.objects("box_rewards");
            user.boxSince = System.currentTimeMillis();
            boolean boxLeft = user.boxLevel < boxes.size();
            send(conn, 101, "type", "onlinegift", "uid", user.uid, "lack_time", boxLeft ? boxes.get(user.boxLevel).getString("wait") : "0",
                    "ia", boxLeft ? "1" : "0", "gift_level", String.valueOf(user.boxLevel));
        }
    }

    private void chat(Conn conn, String content) {
        Store.User user = conn.user;
        if (user == null) {
            chatRefused(conn, "1", "请先登录");
        } else if (conn.room.muted.contains(user.uid) || banned.contains(user.uid)) {
            chatRefused(conn, "2", "您已被禁言");
        } else if ("1".equals(store.room(conn.room.id).getString("npv")) && !"1".equals(user.phoneStatus)) {
            chatRefused(conn, "3", "请先验证手机号");
        } else if (content.length() > CHAT_MAX_LENGTH) {
            chatRefused(conn, "4", "弹幕内容过长");
        } else {
            long now = System.currentTimeMillis();
            Long last = lastChat.get(user.uid);
            long wait = last == null ? 0 : last + CHAT_COOLDOWN_SECONDS * 1000L - now;
            if (wait > 0) {
                send(conn, 100, "type", "notify_cgap", "gap", String.valueOf((wait + 999) / 1000));
                return;
            }
            lastChat.put(user.uid, now);
            send(conn, 100, "type", "chatres", "resCode", "0", "cd", String.valueOf(CHAT_COOLDOWN_SECONDS),
                    "len", String.valueOf(CHAT_MAX_LENGTH), "Content", content, "nickName", conn.nickname,
                    "rg", roomRole(conn), "pg", siteRole(conn), "col", "0");
            broadcast(conn.room, "type", "chatmsg", "Content", content, "nickName", conn.nickname, "uid", user.uid,
                    "rg", roomRole(conn), "pg", siteRole(conn), "level", level(user), "col", "0", "cid", String.valueOf(now));
        }
    }

    private void chatRefused(Conn conn, String code, String reason) {
        send(conn, 100, "type", "chatres", "resCode", code, "cd", "0", "len", String.valueOf(CHAT_MAX_LENGTH),
                "Content", reason, "nickName", conn.nickname, "rg", roomRole(conn), "pg", siteRole(conn), "col", "0");
    }

    /** Yuwan: the gift's price "pc" in fish balls goes from the user's gold1 to the owner. */
    private void donate(Conn conn, String giftId) {
        JSONObject gift = store.gift(giftId);
        if (conn.user == null) {
            send(conn, 100, "type", "rdr", "yuwan_r", "1");
            return;
        }
        if (gift == null || !"1".equals(gift.getString("type"))) {
            send(conn, 100, "type", "rdr", "yuwan_r", "101");
            return;
        }
        long amount = new BigDecimal(gift.getString("pc")).longValue();
        long gold;
        try {
            gold = store.giveFishBalls(conn.user, conn.room.id, amount);
        } catch (Store.Refused e) {
            send(conn, 100, "type", "rdr", "yuwan_r", e.code, "gold", String.valueOf(conn.user.gold));
            return;
        }
        send(conn, 100, "type", "rdr", "yuwan_r", "0", "gold", String.valueOf(gold));
        broadcast(conn.room, "type", "donateres", "uid", conn.user.uid, "nickname", conn.nickname, "amount", String.valueOf(amount),
                "rg", roomRole(conn), "pg", siteRole(conn), "level", level(conn.user));
        contribute(conn.room, conn.user, amount);
    }

    /** cnt gifts bought over the connection: the store takes each price and announces it, as for HTTP. */
    private void sendGifts(Conn conn, Map<String, String> request) {
        try {
            if (conn.user == null) {
                throw new Store.Refused("1", "请先登录");
            }
            for (int i = Integer.parseInt(value(request, "cnt")); i > 0; i--) {
                store.sendGift(conn.user, value(request, "rid"), value(request, "gfid"));
            }
        } catch (Store.Refused e) {
            send(conn, 100, "type", "dsgr", "yuwan_r", e.code);
        }
    }

    /** A gift bought over HTTP (APIHelper.sendGift) or the connection, after the store has taken its price. */
    private synchronized void giftSent(Store.User user, String roomId, JSONObject gift, long yuChiCentsLeft) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        String giftId = gift.getString("id");
        int hits = combo(user.uid, giftId);
        String rg = roleIn(room, user);
        String pg = siteRole(user);
        for (Conn conn : room.conns) {
            if (conn.user != null && conn.user.uid.equals(user.uid)) {
                send(conn, 100, "type", "dsgr", "yuwan_r", "0", "gold", String.valueOf(user.gold));
                send(conn, 100, "type", "resog", "gfid", giftId, "gfcnt", "1", "hits", String.valueOf(hits));
                send(conn, 100, "type", "gb", "yuchi", yuChi(yuChiCentsLeft));
            }
        }
        broadcast(room, "type", "dgn", "gfid", giftId, "gfcnt", "1", "hits", String.valueOf(hits), "sid", user.uid,
                "giftname", gift.getString("name"), "src_ncnm", user.nickname, "lever", level(user), "rg", rg, "pg", pg,
                "pc", gift.getString("pc"), "time", String.valueOf(System.currentTimeMillis()));
        if (new BigDecimal(gift.getString("pc")).compareTo(BigDecimal.valueOf(GLOBAL_GIFT_PRICE * 100)) >= 0) {
            Store.User owner = owner(room);
            for (Room any : rooms.values()) {
                broadcast(any, "type", "spbc", "sn", user.nickname, "dn", owner == null ? "" : owner.nickname,
                        "gn", gift.getString("name"), "gfid", giftId, "es", "1", "drid", roomId, "rid", roomId);
            }
        }
        if (hits == 10 || hits == 50 || hits == 100) {
            broadcast(room, "type", "gift_title", "uid", user.uid, "nickname", user.nickname, "gfid", giftId,
                    "giftname", gift.getString("name"), "hits", String.valueOf(hits));
        }
        contribute(room, user, new BigDecimal(gift.getString("gx") == null ? "0" : gift.getString("gx")).longValue());
    }

    /** The user's hits of this gift: one more when sent again within COMBO_MILLIS, else 1. */
    private int combo(String uid, String giftId) {
        long now = System.currentTimeMillis();
        Long last = comboTime.get(uid);
        int hits = giftId.equals(comboGift.get(uid)) && last != null && now - last <= COMBO_MILLIS ? comboHits.get(uid) + 1 : 1;
        comboGift.put(uid, giftId);
        comboTime.put(uid, now);
        comboHits.put(uid, hits);
        return hits;
    }

    /** Adds to the user's rank in the room; broadcasts the lists, a rank rise and the owner's level-up. */
    private void contribute(Room room, Store.User user, long amount) {
        if (!room.dayKey.equals(today())) {
            room.day.clear();
            room.dayKey = today();
        }
        int before = ranking(room.total).indexOf(user.uid);
        add(room.total, user.uid, amount);
        add(room.day, user.uid, amount);
        int after = ranking(room.total).indexOf(user.uid);
        broadcast(room, rankList(room, "ranklist", room.total));
        broadcast(room, rankList(room, "ul_ranklist", room.day));
        if (after >= 0 && after < RANK_SIZE && (before < 0 || after < before)) {
            broadcast(room, "type", "rankup", "uid", user.uid, "nickname", user.nickname, "rank", String.valueOf(after + 1));
        }
        Store.User owner = owner(room);
        if (owner != null && !level(owner).equals(room.ownerLevel)) {
            room.ownerLevel = level(owner);
            broadcast(room, "type", "upgrade", "uid", owner.uid, "nickname", owner.nickname, "level", room.ownerLevel);
        }
    }

    private static void add(Map<String, Long> map, String uid, long amount) {
        Long old = map.get(uid);
        map.put(uid, (old == null ? 0 : old) + amount);
    }

    private static List<String> ranking(final Map<String, Long> contributions) {
        List<String> uids = new ArrayList<String>(contributions.keySet());
        Collections.sort(uids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return contributions.get(b).compareTo(contributions.get(a));
            }
        });
        return uids;
    }

    private String[] rankList(Room room, String type, Map<String, Long> contributions) {
        StringBuilder list = new StringBuilder();
        List<String> uids = ranking(contributions);
        for (String uid : uids.subList(0, Math.min(RANK_SIZE, uids.size()))) {
            Store.User user = store.user(uid);
            list.append(escape(encode("uid", uid, "name", user.nickname, "level", level(user),
                    "gold", String.valueOf(contributions.get(uid))))).append("/");
        }
        return new String[]{"type", type, "rid", room.id, "list", list.toString()};
    }

    private void command(Conn conn, Room room, String type, Map<String, String> request) {
        boolean owner = ROLE_OWNER.equals(roomRole(conn));
        boolean admin = owner || ROLE_ADMIN.equals(roomRole(conn));
        boolean superAdmin = ROLE_OWNER.equals(siteRole(conn));
        Conn target = null;
        Store.User targetUser = store.user(value(request, "uid"));
        for (Conn c : room.conns) {
            if (c.user != null && targetUser != null && c.user.uid.equals(targetUser.uid)) {
                target = c;
            }
        }
        if ("showstatus".equals(type) && owner) {
            boolean live = "1".equals(value(request, "ss"));
            store.setLive(room.id, live);
            broadcast(room, "type", "rss", "rid", room.id, "ss", live ? "1" : "0");
            if (!live) {
                send(conn, 100, "type", "showend", "rid", room.id);
            }
        } else if ("ownerleave".equals(type) && owner) {
            broadcast(room, "type", "al", "rid", room.id);
        } else if ("ownerback".equals(type) && owner) {
            broadcast(room, "type", "ab", "rid", room.id);
        } else if ("notice".equals(type) && owner) {
            broadcast(room, "type", "ncrmc", "rid", room.id, "content", value(request, "content"));
            send(conn, 100, "type", "ntmet", "rid", room.id, "content", value(request, "content"));
        } else if ("chatnotice".equals(type) && owner) {
            broadcast(room, "type", "chatmessage", "Content", value(request, "content"), "nickName", conn.nickname,
                    "resCode", "0", "col", "1", "rg", roomRole(conn), "pg", siteRole(conn));
        } else if ("mute".equals(type) && admin && targetUser != null) {
            boolean mute = room.muted.add(targetUser.uid);
            if (!mute) {
                room.muted.remove(targetUser.uid);
            }
            String[] result = {"type", "newblackres", "ret", "0", "otype", mute ? "1" : "0", "uid", targetUser.uid,
                    "dnic", targetUser.nickname, "snic", conn.nickname};
            send(conn, 100, result);
            if (target != null) {
                send(target, 100, "type", "muteinfo", "uid", targetUser.uid, "otype", mute ? "1" : "0", "snic", conn.nickname);
            }
            broadcast(room, result);
        } else if ("setadmin".equals(type) && owner && targetUser != null) {
            boolean set = room.admins.add(targetUser.uid);
            if (!set) {
                room.admins.remove(targetUser.uid);
            }
            if (target != null) {
                send(target, 100, "type", "adminnotify", "uid", targetUser.uid, "rg", roleIn(room, targetUser));
            }
            broadcast(room, "type", "setadminres", "uid", targetUser.uid, "nickname", targetUser.nickname, "rg", roleIn(room, targetUser));
        } else if ("gban".equals(type) && superAdmin && targetUser != null) {
            banned.add(targetUser.uid);
            String[] result = {"type", "gbmres", "ret", "0", "uid", targetUser.uid, "dnic", targetUser.nickname, "snic", conn.nickname};
            send(conn, 100, result);
            broadcast(room, result);
        } else if ("illegal".equals(type) && superAdmin) {
            broadcast(room, "type", "rii", "rid", room.id, "errorType", value(request, "errorType"));
        } else if (conn.user != null && "share".equals(type)) {
            broadcast(room, "type", "srres", "uid", conn.user.uid, "nickname", conn.nickname);
        } else if (conn.user != null && "support".equals(type)) {
            broadcast(room, "type", "ruclp", "uid", conn.user.uid, "nickname", conn.nickname);
        } else if (conn.user != null && "deserve".equals(type)) {
            broadcast(room, "type", "bc_buy_deserve", "uid", conn.user.uid, "nickname", conn.nickname, "cnt", "1",
                    "lev", value(request, "lev"), "rg", roomRole(conn), "pg", siteRole(conn), "level", level(conn.user));
        } else if (conn.user != null && "combo".equals(type)) {
            broadcast(room, "type", "rbce", "uid", conn.user.uid, "nickname", conn.nickname);
        } else {
            send(conn, 100, "type", "chatmessage", "Content", "没有权限: " + type, "nickName", "系统", "resCode", "0", "col", "1");
        }
    }

    private void leave(Conn conn) {
        Room room = conn.room;
        if (room != null) {
            room.conns.remove(conn);
            conn.room = null;
            store.setOnline(room.id, room.conns.size());
        }
    }

    private void close(Conn conn) {
        leave(conn);
        try {
            conn.socket.close();
        } catch (IOException e) {
        }
    }

    private Store.User owner(Room room) {
        JSONObject json = store.room(room.id);
        return json == null ? null : store.user(json.getString("owner_uid"));
    }

    private String roomRole(Conn conn) {
        return conn.user == null ? ROLE_USER : roleIn(conn.room, conn.user);
    }

    private String roleIn(Room room, Store.User user) {
        Store.User owner = owner(room);
        if (owner != null && owner.uid.equals(user.uid)) {
            return ROLE_OWNER;
        }
        return room.admins.contains(user.uid) ? ROLE_ADMIN : ROLE_USER;
    }

    private String siteRole(Conn conn) {
        return conn.user == null ? ROLE_USER : siteRole(conn.user);
    }

    /** "5" for a super admin: the seed user's "pg". */
    private String siteRole(Store.User user) {
        for (JSONObject seedUser : store.objects("users")) {
            if (user.uid.equals(seedUser.getString("uid")) && seedUser.getString("pg") != null) {
                return seedUser.getString("pg");
            }
        }
        return ROLE_USER;
    }

    /** The highest seed rank_rule level whose score the user has reached. */
    private String level(Store.User user) {
        String level = "1";
        long best = -1;
        for (JSONObject rule : store.objects("rank_rule")) {
            long score = rule.getLongValue("score");
            if (score <= user.score && score > best) {
                best = score;
                level = rule.getString("lv");
            }
        }
        return level;
    }

    private static String yuChi(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private void broadcast(Room room, String... keysAndValues) {
        for (Conn conn : room.conns) {
            send(conn, 101, keysAndValues);
        }
    }

    private void send(Conn conn, int channel, String... keysAndValues) {
        try {
            conn.writer.write(channel + " " + encode(keysAndValues) + "\n");
            conn.writer.flush();
        } catch (IOException e) {
            // the reader thread sees the drop
        }
    }

    private static String encode(String... keysAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            text.append(escape(keysAndValues[i])).append("@=").append(escape(keysAndValues[i + 1])).append("/");
        }
        return text.toString();
    }

    private static Map<String, String> decode(String line) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String item : line.split("/")) {
            int separator = item.indexOf("@=");
            if (separator > 0) {
                map.put(unescape(item.substring(0, separator)), unescape(item.substring(separator + 2)));
            }
        }
        return map;
    }

    private static String value(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("@", "@A").replace("/", "@S").replace('\n', ' ').replace('\r', ' ');
    }

    private static String unescape(String text) {
        return text.replace("@S", "/").replace("@A", "@");
    }
}
