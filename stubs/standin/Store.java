// Stand-in for the servers' data (not served): the in-memory state that the stand-in API and danmu servers share, seeded from seed.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, tokens, rooms, games, gifts, balances, follows, reminds, history, letters, captchas,
 * orders and the rest. Every method is synchronized: the API server and the danmu server call in
 * from their own threads. Catalogue entries (rooms, games, gifts, ads...) are kept as the JSON
 * objects the app parses, under the app's JSON names.
 */
public class Store {

    /** The app sends this as biz_type on every passport call. */
    public static final String BIZ_TYPE = "14";
    /** Seconds a short token stays valid. */
    public static final long SHORT_TOKEN_SECONDS = 7200;

    /** A refusal with the error code and message the app is answered with. */
    public static class Refused extends Exception {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public String uid;
        public String nickname;
        /** Lowercase md5 hex of the password, as the app sends it; null for third-party users. */
        public String password;
        public String email = "";
        public String emailStatus = "0";
        public String phone = "";
        public String phoneStatus = "0";
        public String qq = "";
        /** Fish balls (gold1). */
        public long gold;
        /** Fish fins (yu_ci) in hundredths. */
        public long yuChiCents;
        /** Avatar image bytes once uploaded; null until then. */
        public byte[] avatar;
        public int avatarVersion;
        /** A picture address given at third-party sign-up; null otherwise. */
        public String avatarUrl;
        public long score;
        public String hasRoom = "0";
        public String ident = "0";
        public String identStatus = "0";
        public String provider;
        public String unionId;
        public long lastLogin;
        public boolean launchRemind = true;
        /** Followed room ids, oldest first. */
        public final Set<String> follows = new LinkedHashSet<String>();
        /** Room ids whose start is reminded. */
        public final Set<String> roomReminds = new LinkedHashSet<String>();
        /** Room id to the last time (unix s) the user watched it, oldest first. */
        public final LinkedHashMap<String, Long> history = new LinkedHashMap<String, Long>();
        /** Task ids rewarded. */
        public final Set<String> rewardedTasks = new LinkedHashSet<String>();
        /** The day (yyyy-MM-dd) of the last sign-in task; "" before the first. */
        public String signDay = "";
        /** Seconds of video watched (the danmu server adds them); the sign-in task needs some. */
        public long watchedSeconds;
        /** The next online box to open, from 0. */
        public int boxLevel;
        /** When the wait for the next online box began (the danmu join or the last box), in ms. */
        public long boxSince;
    }

    /** One sign-in: the long token and its current short token. */
    public static class Session {
        public String longToken;
        public String longTokenId;
        public String uid;
        public String clientType;
        public String shortToken;
        /** Unix seconds when the short token runs out. */
        public long expiresAt;
    }

    public static class Letter {
        public String id;
        public String toUid;
        public String srcUid;
        public String srcNick;
        public String subject;
        public String body;
        public long ts;
        public boolean read;
    }

    public static class Order {
        public String id;
        public String buyerUid;
        public String toUid;
        public String way;
        public String amount;
        public long gold;
        public boolean paid;
    }

    private final SecureRandom random = new SecureRandom();
    private final JSONObject seed;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Session> sessionsByLongToken = new HashMap<String, Session>();
    private final Map<String, Session> sessionsById = new HashMap<String, Session>();
    private final Map<String, JSONObject> rooms = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> gifts = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Letter> letters = new LinkedHashMap<String, Letter>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Integer> loginFailures = new HashMap<String, Integer>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Integer> adClicks = new HashMap<String, Integer>();
    private final Map<String, Set<String>> appDownloads = new HashMap<String, Set<String>>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final List<JSONObject> dots = new ArrayList<JSONObject>();
    private int nextUid = 1;
    private int nextSessionId = 1;
    private int nextLetterId = 1;
    private int nextOrderId = 1;
    private String danmuHost = "127.0.0.1";
    private int danmuPort;
    private GiftListener giftListener;
    private String latestVersion;

    /** Told of each gift sent over HTTP, with the store locked (the danmu server broadcasts it). */
    public interface GiftListener {
        void onGiftSent(User user, String roomId, JSONObject gift, long yuChiCentsLeft);
    }

    public synchronized void setGiftListener(GiftListener listener) {
        giftListener = listener;
    }

    /** The version check_update offers; null (the default) offers the version the app runs already. */
    public synchronized void setLatestVersion(String version) {
        latestVersion = version;
    }

    public synchronized String latestVersion() {
        return latestVersion;
    }

    /** A store seeded from seed.json beside this class on the class path. */
    public static Store fromSeed() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("standin/seed.json is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new Store(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Store(String seedJson) {
        seed = JSON.parseObject(seedJson);
        for (JSONObject u : objects("users")) {
            User user = new User();
            user.uid = u.getString("uid");
            user.nickname = u.getString("nickname");
            user.password = u.getString("password");
            user.email = value(u, "email", "");
            user.emailStatus = value(u, "email_status", "0");
            user.phone = value(u, "mobile_phone", "");
            user.phoneStatus = value(u, "phone_status", "0");
            user.qq = value(u, "qq", "");
            user.gold = u.getLongValue("gold1");
            user.yuChiCents = u.getLongValue("yu_ci_cents");
            user.score = u.getLongValue("score");
            user.hasRoom = value(u, "has_room", "0");
            user.provider = u.getString("provider");
            user.unionId = u.getString("union_id");
            users.put(user.uid, user);
            nextUid = Math.max(nextUid, Integer.parseInt(user.uid) + 1);
        }
        for (JSONObject r : objects("rooms")) {
            rooms.put(r.getString("room_id"), r);
        }
        for (JSONObject g : objects("gifts")) {
            gifts.put(g.getString("id"), g);
        }
        for (JSONObject h : objects("history")) {
            users.get(h.getString("uid")).history.put(h.getString("room_id"), h.getLong("lt"));
        }
        for (JSONObject f : objects("follows")) {
            users.get(f.getString("uid")).follows.add(f.getString("room_id"));
        }
        for (JSONObject l : objects("letters")) {
            Letter letter = new Letter();
            letter.id = String.valueOf(nextLetterId++);
            letter.toUid = l.getString("to_uid");
            letter.srcUid = l.getString("src_uid");
            letter.srcNick = users.get(letter.srcUid).nickname;
            letter.subject = l.getString("sub");
            letter.body = l.getString("body");
            letter.ts = l.getLongValue("ts");
            letters.put(letter.id, letter);
        }
    }

    /** A top-level seed entry as given (update info, pay settings, rank rule...). */
    public synchronized JSONObject seedObject(String key) {
        return seed.getJSONObject(key);
    }

    /** A top-level seed value as given (a list of ids, a number...). */
    public synchronized Object seedValue(String key) {
        return seed.get(key);
    }

    public synchronized long seedLong(String key) {
        return seed.getLongValue(key);
    }

    /** A top-level seed list (games, tags, ads, promotions, gift_effects, apps, third_party...). */
    public synchronized List<JSONObject> objects(String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    private static String value(JSONObject o, String key, String otherwise) {
        String v = o.getString(key);
        return v == null ? otherwise : v;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- accounts and tokens ----

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized User userByNickname(String nickname) {
        for (User user : users.values()) {
            if (user.nickname.equals(nickname)) {
                return user;
            }
        }
        return null;
    }

    /** A new user with a password (md5 hex); refused when the name is taken or empty. */
    public synchronized User register(String nickname, String passwordMd5) throws Refused {
        if (passwordMd5 == null || passwordMd5.isEmpty()) {
            throw new Refused("130001", "用户名或密码为空");
        }
        return newUser(nickname, passwordMd5);
    }

    private User newUser(String nickname, String passwordMd5) throws Refused {
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new Refused("130001", "用户名或密码为空");
        }
        if (userByNickname(nickname) != null) {
            throw new Refused("130002", "用户名已存在");
        }
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.nickname = nickname;
        user.password = passwordMd5;
        users.put(user.uid, user);
        return user;
    }

    /** The user whose name and password match; 130009 for a wrong password. */
    public synchronized User checkPassword(String nickname, String passwordMd5) throws Refused {
        User user = userByNickname(nickname);
        if (user == null) {
            throw new Refused("130008", "用户不存在");
        }
        if (user.password == null || !user.password.equalsIgnoreCase(passwordMd5)) {
            Integer failures = loginFailures.get(user.uid);
            loginFailures.put(user.uid, failures == null ? 1 : failures + 1);
            throw new Refused("130009", "密码错误");
        }
        loginFailures.remove(user.uid);
        return user;
    }

    /** True after three wrong passwords in a row for the name: its next sign-in needs a check (captcha). */
    public synchronized boolean needsLoginCheck(String nickname) {
        User user = userByNickname(nickname);
        Integer failures = user == null ? null : loginFailures.get(user.uid);
        return failures != null && failures >= 3;
    }

    /** Sets a new password (md5 hex) for the user whose name and bound email match; null when none does. */
    public synchronized User resetPassword(String nickname, String email, String passwordMd5) {
        User user = userByNickname(nickname);
        if (user == null || user.email == null || !user.email.equalsIgnoreCase(email) || !"1".equals(user.emailStatus)) {
            return null;
        }
        user.password = passwordMd5;
        loginFailures.remove(user.uid);
        return user;
    }

    /** The provider's own record of whoever holds this access token (seed "third_party"), or null. */
    public synchronized JSONObject thirdPartyIdentity(String provider, String accessToken) {
        for (JSONObject id : objects("third_party")) {
            if (id.getString("provider").equals(provider) && id.getString("access_token").equals(accessToken)) {
                return id;
            }
        }
        return null;
    }

    /** The user registered with this provider identity, or null. */
    public synchronized User thirdPartyUser(String provider, String unionId) {
        for (User user : users.values()) {
            if (provider.equals(user.provider) && unionId.equals(user.unionId)) {
                return user;
            }
        }
        return null;
    }

    /** A new user for a provider identity; refused when the identity or name is taken. */
    public synchronized User registerThirdParty(String provider, String nickname, String unionId) throws Refused {
        if (unionId == null || unionId.isEmpty() || thirdPartyUser(provider, unionId) != null) {
            throw new Refused("130003", "该帐号已注册");
        }
        User user = newUser(nickname, null);
        user.provider = provider;
        user.unionId = unionId;
        return user;
    }

    /** Signs the user in: a new long token with a fresh short token. */
    public synchronized Session openSession(User user, String clientType) {
        Session session = new Session();
        session.longToken = randomHex(16);
        session.longTokenId = String.valueOf(nextSessionId++);
        session.uid = user.uid;
        session.clientType = clientType;
        session.shortToken = randomHex(16);
        session.expiresAt = now() + SHORT_TOKEN_SECONDS;
        sessionsByLongToken.put(session.longToken, session);
        sessionsById.put(session.longTokenId, session);
        user.lastLogin = now();
        return session;
    }

    /** A new short token for a long token; refused when the long token is unknown or signed out. */
    public synchronized Session refreshShortToken(String longToken) throws Refused {
        Session session = longToken == null ? null : sessionsByLongToken.get(longToken);
        if (session == null) {
            throw new Refused("110001", "long token invalid");
        }
        session.shortToken = randomHex(16);
        session.expiresAt = now() + SHORT_TOKEN_SECONDS;
        return session;
    }

    /** Signs out: the long token and its short tokens stop working. */
    public synchronized boolean closeSession(String longToken) {
        Session session = longToken == null ? null : sessionsByLongToken.remove(longToken);
        if (session != null) {
            sessionsById.remove(session.longTokenId);
        }
        return session != null;
    }

    /** Lets a short token run out now (a test or an admin hook). */
    public synchronized void expireShortToken(String longToken) {
        Session session = sessionsByLongToken.get(longToken);
        if (session != null) {
            session.expiresAt = 0;
        }
    }

    /**
     * The user of a short token given by its long token id; refused with 902 when the short token
     * ran out or was replaced, 903 when the long token id is unknown.
     */
    public synchronized User userForShortToken(String longTokenId, String shortToken) throws Refused {
        Session session = longTokenId == null ? null : sessionsById.get(longTokenId);
        if (session == null) {
            throw new Refused("903", "token invalid");
        }
        if (!session.shortToken.equals(shortToken) || session.expiresAt < now()) {
            throw new Refused("902", "token expired");
        }
        return users.get(session.uid);
    }

    /** The user of the app's client token {@code uid_bizType_shortToken_clientType_longTokenId}. */
    public synchronized User userForClientToken(String token) throws Refused {
        String[] parts = token == null ? new String[0] : token.split("_", -1);
        if (parts.length != 5) {
            throw new Refused("903", "token invalid");
        }
        User user = userForShortToken(parts[4], parts[2]);
        if (!user.uid.equals(parts[0])) {
            throw new Refused("903", "token invalid");
        }
        return user;
    }

    // ---- rooms, games, gifts ----

    /** Where the danmu server listens; rooms' "servers" point there. */
    public synchronized void setDanmuAddress(String host, int port) {
        danmuHost = host;
        danmuPort = port;
    }

    public synchronized String danmuHost() {
        return danmuHost;
    }

    public synchronized int danmuPort() {
        return danmuPort;
    }

    /**
     * The room as the app parses it (RoomBean names), or null. Addresses on the API server start
     * with "{host}", which the API server replaces with its base URL when it answers.
     */
    public synchronized JSONObject room(String roomId) {
        JSONObject seedRoom = roomId == null ? null : rooms.get(roomId);
        if (seedRoom == null) {
            return null;
        }
        JSONObject room = seedRoom.clone();
        User owner = users.get(room.getString("owner_uid"));
        room.put("nickname", owner == null ? "" : owner.nickname);
        room.put("owner_avatar", "{host}/avatar.php?uid=" + room.getString("owner_uid") + "&size=middle");
        room.put("owner_weight", String.valueOf(owner == null ? 0 : owner.score));
        JSONObject game = game(room.getString("cate_id"));
        room.put("game_name", game == null ? "" : game.getString("game_name"));
        room.put("game_url", game == null ? "" : game.getString("game_url"));
        room.put("fans", String.valueOf(fans(roomId)));
        JSONArray servers = new JSONArray();
        JSONObject server = new JSONObject();
        server.put("ip", danmuHost);
        server.put("port", String.valueOf(danmuPort));
        servers.add(server);
        room.put("servers", servers.toJSONString());
        room.put("gift", new JSONArray(new ArrayList<Object>(gifts.values())));
        return room;
    }

    /** All rooms, in seed order. */
    public synchronized List<JSONObject> rooms() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String id : rooms.keySet()) {
            list.add(room(id));
        }
        return list;
    }

    public synchronized boolean isLive(String roomId) {
        JSONObject room = rooms.get(roomId);
        return room != null && "1".equals(room.getString("show_status"));
    }

    public synchronized void setLive(String roomId, boolean live) {
        rooms.get(roomId).put("show_status", live ? "1" : "2");
    }

    /** Viewers now in the room (the danmu server counts joins and leaves). */
    public synchronized void setOnline(String roomId, long online) {
        rooms.get(roomId).put("online", String.valueOf(online));
    }

    /** Followers of a room: the seed's base count plus the users who follow it. */
    public synchronized long fans(String roomId) {
        JSONObject room = rooms.get(roomId);
        long count = room == null ? 0 : room.getLongValue("fans_base");
        for (User user : users.values()) {
            if (user.follows.contains(roomId)) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<JSONObject> games() {
        return objects("games");
    }

    /** The game of a category id (seed "games"), or null. */
    public synchronized JSONObject game(String cateId) {
        for (JSONObject game : objects("games")) {
            if (game.getString("cate_id").equals(cateId)) {
                return game;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> gifts() {
        return new ArrayList<JSONObject>(gifts.values());
    }

    public synchronized JSONObject gift(String giftId) {
        return giftId == null ? null : gifts.get(giftId);
    }

    // ---- balances ----

    /**
     * Sends a gift in a room: its price "pc" (hundredths of a fish fin, as the app shows it) is
     * taken from the user's yu_ci and the owner's score grows. Returns the balance left in
     * hundredths; refused with 283 when short.
     */
    public synchronized long sendGift(User user, String roomId, String giftId) throws Refused {
        JSONObject gift = gift(giftId);
        if (gift == null || rooms.get(roomId) == null) {
            throw new Refused("101", "礼物或房间不存在");
        }
        long price = new java.math.BigDecimal(gift.getString("pc")).longValue();
        if (user.yuChiCents < price) {
            throw new Refused("283", "鱼翅余额不足");
        }
        user.yuChiCents -= price;
        User owner = users.get(rooms.get(roomId).getString("owner_uid"));
        if (owner != null) {
            owner.score += price / 100;
        }
        if (giftListener != null) {
            giftListener.onGiftSent(user, roomId, gift, user.yuChiCents);
        }
        return user.yuChiCents;
    }

    /** Gives fish balls (gold1) to a room's owner; refused with 283 when the user has too few. */
    public synchronized long giveFishBalls(User user, String roomId, long count) throws Refused {
        if (user.gold < count) {
            throw new Refused("283", "鱼丸不足");
        }
        user.gold -= count;
        User owner = rooms.get(roomId) == null ? null : users.get(rooms.get(roomId).getString("owner_uid"));
        if (owner != null) {
            owner.score += count;
        }
        return user.gold;
    }

    // ---- follows, reminds, history ----

    public synchronized void follow(User user, String roomId) throws Refused {
        if (rooms.get(roomId) == null) {
            throw new Refused("101", "房间不存在");
        }
        user.follows.add(roomId);
    }

    public synchronized void unfollow(User user, String roomId) {
        user.follows.remove(roomId);
        user.roomReminds.remove(roomId);
    }

    public synchronized void setRoomRemind(User user, String roomId, boolean on) throws Refused {
        if (!user.follows.contains(roomId)) {
            throw new Refused("1", "没有关注该房间");
        }
        if (on) {
            user.roomReminds.add(roomId);
        } else {
            user.roomReminds.remove(roomId);
        }
    }

    /** Adds watched seconds (the danmu server calls this while a user stays in a room). */
    public synchronized void addWatchTime(User user, long seconds) {
        user.watchedSeconds += seconds;
    }

    /** Notes that the user watched a room now (the danmu server calls this on joining). */
    public synchronized void addHistory(User user, String roomId) {
        user.history.remove(roomId);
        user.history.put(roomId, now());
    }

    // ---- letters ----

    /** The user's letters, newest first. */
    public synchronized List<Letter> letters(User user) {
        List<Letter> list = new ArrayList<Letter>();
        for (Letter letter : letters.values()) {
            if (letter.toUid.equals(user.uid)) {
                list.add(0, letter);
            }
        }
        return list;
    }

    /** One of the user's letters, or null. */
    public synchronized Letter letter(User user, String id) {
        Letter letter = id == null ? null : letters.get(id);
        return letter != null && letter.toUid.equals(user.uid) ? letter : null;
    }

    /** A new letter from one user to another. */
    public synchronized Letter sendLetter(User from, User to, String subject, String body) {
        Letter letter = new Letter();
        letter.id = String.valueOf(nextLetterId++);
        letter.toUid = to.uid;
        letter.srcUid = from.uid;
        letter.srcNick = from.nickname;
        letter.subject = subject;
        letter.body = body;
        letter.ts = now();
        letters.put(letter.id, letter);
        return letter;
    }

    public synchronized void deleteLetter(User user, String id) {
        if (letter(user, id) != null) {
            letters.remove(id);
        }
    }

    // ---- captchas and codes ----

    /** A new answer to remember under the key; the previous one for the key is dropped. */
    public synchronized void putCaptcha(String key, String answer) {
        captchas.put(key, answer);
    }

    /** True when the answer matches; an answer can be used once. */
    public synchronized boolean checkCaptcha(String key, String answer) {
        String expected = captchas.get(key);
        if (expected != null && expected.equalsIgnoreCase(answer)) {
            captchas.remove(key);
            return true;
        }
        return false;
    }

    /** The answer of the captcha last shown under the key, or null: what the user reads off the picture. */
    public synchronized String captcha(String key) {
        return captchas.get(key);
    }

    /** The SMS code last "sent" for the user, or null: what the user hears or reads on the phone. */
    public synchronized String smsCode(User user) {
        String sent = smsCodes.get(user.uid);
        return sent == null ? null : sent.substring(sent.lastIndexOf('|') + 1);
    }

    /** Remembers the SMS code "sent" to a phone for the user. */
    public synchronized void putSmsCode(User user, String phone, String code) {
        smsCodes.put(user.uid, phone + "|" + code);
    }

    /** The phone the code was sent to when it matches, else null; a code can be used once. */
    public synchronized String takeSmsPhone(User user, String code) {
        String sent = smsCodes.get(user.uid);
        if (sent != null && sent.endsWith("|" + code)) {
            smsCodes.remove(user.uid);
            return sent.substring(0, sent.length() - code.length() - 1);
        }
        return null;
    }

    // ---- orders ----

    public synchronized Order createOrder(User buyer, User to, String way, String amount, long gold) {
        Order order = new Order();
        order.id = String.valueOf(nextOrderId++);
        order.buyerUid = buyer.uid;
        order.toUid = to.uid;
        order.way = way;
        order.amount = amount;
        order.gold = gold;
        orders.put(order.id, order);
        return order;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** Marks an order paid and credits its fish fins (the pay service's notice; no app call does this). */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null && !order.paid) {
            order.paid = true;
            users.get(order.toUid).yuChiCents += order.gold * 100;
        }
    }

    // ---- counters and records ----

    public synchronized int clickAd(String adId) {
        Integer count = adClicks.get(adId);
        int next = count == null ? 1 : count + 1;
        adClicks.put(adId, next);
        return next;
    }

    /** The recommended app ids a device has downloaded. */
    public synchronized Set<String> appDownloads(String deviceId) {
        Set<String> set = appDownloads.get(deviceId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            appDownloads.put(deviceId, set);
        }
        return set;
    }

    public synchronized void addFeedback(JSONObject entry) {
        feedback.add(entry);
    }

    public synchronized List<JSONObject> feedback() {
        return new ArrayList<JSONObject>(feedback);
    }

    public synchronized void addDots(JSONArray list) {
        for (int i = 0; i < list.size(); i++) {
            dots.add(list.getJSONObject(i));
        }
    }

    public synchronized List<JSONObject> dots() {
        return new ArrayList<JSONObject>(dots);
    }
}
