// Stand-in for the app's HTTP API servers (not served): every endpoint APIHelper calls, on one loopback port, working on a Store.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes by path only (signatures are not checked). Query and form parameters are merged, as many
 * calls send some of them only in the query. Answers use the envelopes the app's callbacks parse:
 * {"error":0,"data":...} (or "result" for the phone binding calls), check_update's bare body,
 * pictures for captchas and avatars, HTML for the web pages.
 *
 * <p>Run alone: {@code java standin.ApiServer [port]}; the app then needs
 * {@code -Dapi.host=http://127.0.0.1:<port>}.
 */
public class ApiServer {

    /** The system property APIHelper reads its base URL from. */
    public static final String HOST_PROPERTY = "api.host";

    private static final int PAGE_SIZE = 20;
    private static final int LETTERS_PER_PAGE = 10;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    public ApiServer(Store store) {
        this.store = store;
    }

    /** Listens on a free loopback port. */
    public ApiServer start() throws IOException {
        return start(0);
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:41234, the value for api.host. */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        Store store = Store.fromSeed();
        new DanmuServer(store).start();
        ApiServer server = new ApiServer(store).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + server.baseUrl() + " (run the app with -D" + HOST_PROPERTY + "=" + server.baseUrl() + ")");
    }

    // ---- request and reply ----

    static class Request {
        String method;
        String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> headers = new HashMap<String, String>();

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String text;
        String location;
    }

    private static Reply json(Object body) {
        Reply reply = new Reply();
        reply.text = body instanceof String ? (String) body : JSON.toJSONString(body);
        return reply;
    }

    /** {"error":0,"data":data} */
    private static Reply ok(Object data) {
        return envelope("error", "0", data);
    }

    /** {"error":code,"data":message} */
    private static Reply refused(String code, String message) {
        return envelope("error", code, message);
    }

    private static Reply envelope(String key, String code, Object data) {
        JSONObject body = new JSONObject(true);
        body.put(key, "0".equals(code) ? (Object) 0 : code);
        body.put("data", data);
        return json(body);
    }

    private static Reply html(String page) {
        Reply reply = new Reply();
        reply.type = "text/html; charset=utf-8";
        reply.text = page;
        return reply;
    }

    private static Reply bytes(String type, byte[] body) {
        Reply reply = new Reply();
        reply.type = type;
        reply.body = body;
        return reply;
    }

    private static Reply notFound() {
        Reply reply = new Reply();
        reply.status = 404;
        reply.type = "text/plain; charset=utf-8";
        reply.text = "not found";
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            reply = route(request);
        } catch (Store.Refused e) {
            reply = refused(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply();
            reply.status = 500;
            reply.type = "text/plain; charset=utf-8";
            reply.text = String.valueOf(e);
        }
        byte[] body = reply.body != null ? reply.body
                : reply.text.replace("{host}", baseUrl).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location.replace("{host}", baseUrl));
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** Fields go to params, file parts (those with a filename) to files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                request.files.put(name, content);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- routing ----

    private Reply route(Request r) throws Exception {
        String path = r.path;
        if (path.startsWith("/passport/app/")) {
            return passport(path.substring("/passport/app/".length()), r);
        }
        if (path.startsWith("/api/v1/")) {
            return capi(path.substring("/api/v1/".length()).split("/"), r);
        }
        if (path.startsWith("/api/tv_app_pay/")) {
            return pay(path.substring("/api/tv_app_pay/".length()), r);
        }
        if (path.startsWith("/api/HandTv/")) {
            return handTv(path.substring("/api/HandTv/".length()).split("/"), r);
        }
        if (path.startsWith("/api/android/")) {
            return android(path.substring("/api/android/".length()).split("/"), r);
        }
        if (path.startsWith("/api/app_api/")) {
            return recommendApps(path.substring("/api/app_api/".length()), r);
        }
        if (path.equals("/api/wg_andriod/check_login_v2")) {
            store.userForClientToken(r.get("token"));
            JSONObject data = new JSONObject();
            data.put("session", randomHex(16));
            return ok(data);
        }
        if (path.equals("/api/promotion/stat_pv")) {
            for (JSONObject promotion : store.objects("promotions")) {
                if (promotion.getString("id").equals(r.get("id"))) {
                    Reply reply = html("");
                    reply.status = 302;
                    reply.location = promotion.getString("url");
                    return reply;
                }
            }
            return notFound();
        }
        if (path.equals("/deliver/fish")) {
            JSONArray dots = JSON.parseArray(r.get("multi"));
            if (dots != null) {
                store.addDots(dots);
            }
            return ok("");
        }
        if (path.equals("/avatar.php")) {
            Store.User user = store.user(r.get("uid"));
            if (user != null && user.avatar != null) {
                return bytes("image/png", user.avatar);
            }
            return bytes("image/png", Pictures.plain("avatar-" + r.get("uid"), 96, 96));
        }
        if (path.startsWith("/img/") || path.startsWith("/upload/") || path.equals("/common/site/images/zb.png")) {
            return bytes("image/png", Pictures.plain(path, 160, 100));
        }
        if (path.startsWith("/download/")) {
            return bytes("application/vnd.android.package-archive", appPackage(path.substring("/download/".length())));
        }
        if (path.equals("/member/findpassword")) {
            return findPassword(r);
        }
        if (path.startsWith("/member/") || path.equals("/protocal/client") || path.equals("/client")) {
            return html(page(path, "<p>" + path + "</p>"));
        }
        return notFound();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    /**
     * The password recovery page: a form with the name, the bound email and a new password. A match sets
     * the password and sends the browser to the front page ({host}/), where the app's page ends.
     */
    private Reply findPassword(Request r) throws Exception {
        String note = "";
        if ("POST".equals(r.method)) {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest(r.get("password").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!r.get("password").isEmpty() && store.resetPassword(r.get("nickname"), r.get("email"), hex.toString()) != null) {
                Reply reply = html("");
                reply.status = 302;
                reply.location = "{host}/";
                return reply;
            }
            note = "<p>用户名、邮箱不符或密码为空</p>";
        }
        return html(page("找回密码", note + "<form method=\"post\" action=\"/member/findpassword\">"
                + "<input name=\"nickname\"><input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">确定</button></form>"));
    }

    // ---- accounts (passport) ----

    private Reply passport(String name, Request r) throws Exception {
        if (name.equals("registerCheck")) {
            Store.User user = store.register(r.get("nickname"), r.get("password"));
            return ok(tokens(store.openSession(user, "android")));
        }
        if (name.equals("loginCheck")) {
            if (store.needsLoginCheck(r.get("nickname")) && !r.params.containsKey("geetest_challenge")) {
                // after three wrong passwords the next sign-in is sent again with the check's answer
                JSONObject check = new JSONObject(true);
                check.put("challenge", randomHex(16));
                return refused("81", check.toJSONString());
            }
            Store.User user = store.checkPassword(r.get("nickname"), r.get("password"));
            return ok(tokens(store.openSession(user, "android")));
        }
        if (name.equals("unionLogin")) {
            JSONObject identity = store.thirdPartyIdentity(r.get("provider"), r.get("access_token"));
            if (identity == null) {
                return refused("110002", "第三方授权失败");
            }
            Store.User user = store.thirdPartyUser(r.get("provider"), identity.getString("union_id"));
            if (user == null) {
                JSONObject unknown = new JSONObject(true);
                unknown.put("nickname", identity.getString("nickname"));
                unknown.put("img_url", identity.getString("img_url"));
                unknown.put("union_id", identity.getString("union_id"));
                return refused("-4", unknown.toJSONString());
            }
            return ok(tokens(store.openSession(user, "android")));
        }
        if (name.equals("unionRegisterLogin")) {
            boolean known = false;
            for (JSONObject identity : store.objects("third_party")) {
                known |= identity.getString("provider").equals(r.get("provider"))
                        && identity.getString("union_id").equals(r.get("union_id"));
            }
            if (!known) {
                return refused("110002", "第三方授权失败");
            }
            Store.User user = store.registerThirdParty(r.get("provider"), r.get("nickname"), r.get("union_id"));
            user.avatarUrl = r.get("avatar");
            return ok(tokens(store.openSession(user, "android")));
        }
        if (name.equals("getShortToken")) {
            return ok(tokens(store.refreshShortToken(r.get("long_token"))));
        }
        if (name.equals("logout")) {
            store.closeSession(r.get("long_token"));
            return ok("");
        }
        return notFound();
    }

    /**
     * SsoTokenBean: {long_token, short_token:{uid, short_token, biz_type, long_token_id, client_type,
     * expire_in}}, expire_in being the Unix time (s) the short token runs out.
     */
    private static JSONObject tokens(Store.Session session) {
        JSONObject shortToken = new JSONObject(true);
        shortToken.put("uid", session.uid);
        shortToken.put("short_token", session.shortToken);
        shortToken.put("biz_type", Store.BIZ_TYPE);
        shortToken.put("long_token_id", session.longTokenId);
        shortToken.put("client_type", session.clientType);
        shortToken.put("expire_in", String.valueOf(session.expiresAt));
        JSONObject data = new JSONObject(true);
        data.put("long_token", session.longToken);
        data.put("short_token", shortToken);
        return data;
    }

    private Store.User user(Request r) throws Store.Refused {
        return store.userForClientToken(r.get("token"));
    }

    /** UserBean as LoginCallback parses it. */
    private JSONObject userJson(Store.User user) {
        JSONObject data = new JSONObject(true);
        data.put("uid", user.uid);
        data.put("username", user.nickname);
        data.put("nickname", user.nickname);
        data.put("email", user.email);
        data.put("lastlogin", String.valueOf(user.lastLogin));
        JSONObject avatar = new JSONObject(true);
        for (String size : new String[]{"big", "middle", "small"}) {
            avatar.put(size, user.avatar == null && user.avatarUrl != null && !user.avatarUrl.isEmpty() ? user.avatarUrl
                    : "{host}/avatar.php?uid=" + user.uid + "&size=" + size + "&v=" + user.avatarVersion);
        }
        data.put("avatar", avatar);
        data.put("qq", user.qq);
        data.put("gold1", String.valueOf(user.gold));
        data.put("yu_ci", new java.math.BigDecimal(user.yuChiCents).movePointLeft(2).stripTrailingZeros().toPlainString());
        data.put("mobile_phone", user.phone);
        data.put("phone_status", user.phoneStatus);
        data.put("email_status", user.emailStatus);
        data.put("follow", String.valueOf(user.follows.size()));
        data.put("has_room", user.hasRoom);
        data.put("ident", user.ident);
        data.put("ident_status", user.identStatus);
        List<JSONObject> levels = store.objects("rank_rule");
        int at = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (user.score >= levels.get(i).getLongValue("score")) {
                at = i;
            }
        }
        JSONObject level = new JSONObject(true);
        level.put("cur_score", String.valueOf(user.score));
        level.put("next_level_score", at + 1 < levels.size() ? levels.get(at + 1).getString("score") : String.valueOf(user.score));
        level.put("lv", levels.get(at).getIntValue("lv"));
        level.put("is_full", at + 1 < levels.size() ? "0" : "1");
        data.put("userlevel", level);
        return data;
    }

    // ---- the capi endpoints (/api/v1/...) ----

    private Reply capi(String[] p, Request r) throws Exception {
        String name = p[0];
        String arg = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : null;
        switch (name) {
            case "my_info":
                return ok(userJson(user(r)));
            case "register": {
                Store.User user = store.register(r.get("username"), r.get("password"));
                user.email = r.get("email");
                return ok("");
            }
            case "create": {
                Store.User user = store.register(r.get("nickname"), r.get("password"));
                user.email = r.get("email");
                JSONObject data = new JSONObject(true);
                data.put("nickname", user.nickname);
                data.put("pp", user.password);
                return ok(data);
            }
            case "set_userinfo":
                return setUserInfo(user(r), r);
            case "verify_email": {
                Store.User user = user(r);
                if (!r.get("new_email").matches("[^@\\s]+@[^@\\s]+")) {
                    return refused("1", "邮箱格式错误");
                }
                user.email = r.get("new_email");
                user.emailStatus = "1";
                return ok("");
            }
            case "captcha":
            case "outcaptcha": {
                Store.User user = user(r);
                String code = digits(4);
                store.putCaptcha(name + ":" + user.uid, code);
                return bytes("image/png", Pictures.digits(code));
            }
            case "sendphone":
            case "sendphonevoid": {
                String key = name.equals("sendphone") ? "error" : "result";
                Store.User user = user(r);
                if (!r.get("bindphonenum").matches("1\\d{10}")) {
                    return envelope(key, "1", "手机号码格式错误");
                }
                if (!store.checkCaptcha("captcha:" + user.uid, r.get("phonenum_captcha"))) {
                    return envelope(key, "2", "图片验证码错误");
                }
                String code = digits(6);
                store.putSmsCode(user, r.get("bindphonenum"), code);
                System.out.println("SMS to " + r.get("bindphonenum") + ": " + code);
                return envelope(key, "0", "");
            }
            case "bindphone": {
                Store.User user = user(r);
                String phone = store.takeSmsPhone(user, r.get("yzphonenum"));
                if (phone == null) {
                    return envelope("result", "3", "短信验证码错误");
                }
                user.phone = phone;
                user.phoneStatus = "1";
                return envelope("result", "0", "");
            }
            case "bindoutphone": {
                Store.User user = user(r);
                if (!store.checkCaptcha("outcaptcha:" + user.uid, r.get("outphonenum_captcha"))) {
                    return envelope("result", "2", "图片验证码错误");
                }
                if (!r.get("bindoutphonenum").matches("\\+?[\\d-]{5,20}")) {
                    return envelope("result", "1", "手机号码格式错误");
                }
                user.phone = r.get("bindoutphonenum");
                user.phoneStatus = "1";
                return envelope("result", "0", "");
            }
            case "chat_verify":
                return ok("1".equals(user(r).phoneStatus) ? 1 : 0);
            case "report_message": {
                JSONObject entry = new JSONObject(true);
                entry.putAll(r.params);
                store.addFeedback(entry);
                return ok("");
            }
            case "room": {
                if (arg == null || !arg.matches("\\d+")) {
                    return refused("1003", "参数错误");
                }
                JSONObject room = store.room(arg);
                if (room == null) {
                    return refused("101", "房间未找到");
                }
                // the stream follows the line asked for ("cdn"), by default the room's first
                List<String> lines = room.getJSONArray("cdns").toJavaList(String.class);
                room.put("rtmp_url", room.getString("rtmp_url") + "/" + (lines.contains(r.get("cdn")) ? r.get("cdn") : lines.get(0)));
                return ok(room);
            }
            case "room_batch": {
                JSONArray list = new JSONArray();
                Store.User user = null;
                try {
                    user = user(r);
                } catch (Store.Refused ignored) {
                    // room_batch carries no token; last times then stay empty.
                }
                for (String id : r.get("ids").split(",")) {
                    JSONObject room = store.room(id.trim());
                    if (room != null) {
                        list.add(historyItem(room, user == null ? null : user.history.get(id.trim())));
                    }
                }
                return ok(list);
            }
            case "history": {
                Store.User user = user(r);
                JSONArray list = new JSONArray();
                List<String> ids = new ArrayList<String>(user.history.keySet());
                for (int i = ids.size() - 1; i >= 0; i--) {
                    list.add(historyItem(store.room(ids.get(i)), user.history.get(ids.get(i))));
                }
                return ok(list);
            }
            case "game": {
                JSONArray list = new JSONArray();
                for (JSONObject game : store.games()) {
                    JSONObject item = new JSONObject(true);
                    item.put("cate_id", game.getString("cate_id"));
                    item.put("game_src", game.getString("game_src"));
                    item.put("game_icon", game.getString("game_icon"));
                    item.put("game_name", game.getString("game_name"));
                    item.put("online_room", liveRooms(game.getString("cate_id"), false).size());
                    list.add(item);
                }
                return ok(list);
            }
            case "live":
                // live/0 is the "all" tab's game id: every category
                return ok(page(arg == null || "0".equals(arg) ? liveRooms(null, false) : liveRooms(arg, false), r));
            case "getTagRoomList": {
                List<JSONObject> rooms = new ArrayList<JSONObject>();
                for (JSONObject room : liveRooms(null, false)) {
                    if (room.getJSONArray("tags").contains(r.get("tag_id"))) {
                        rooms.add(room);
                    }
                }
                return ok(page(rooms, r));
            }
            case "search":
                return ok(search(arg, p.length > 2 ? p[2] : "1", r));
            case "slide":
            case "getCyclePicture":
                return ok(store.objects("slides"));
            case "get_index_ad": {
                JSONArray list = new JSONArray();
                for (JSONObject ad : store.objects("ads")) {
                    if (ad.getString("place").equals(r.get("place"))) {
                        list.add(ad);
                    }
                }
                return ok(list);
            }
            case "set_index_ad_count":
                return ok(store.clickAd(r.get("id")));
            case "get_phone_promotion":
                return ok(store.objects("promotions"));
            case "get_phone_prepel":
                return ok(store.objects("actives"));
            case "gift_effects":
                return ok(store.objects("gift_effects"));
            case "getExpRule": {
                JSONObject rules = new JSONObject(true);
                for (JSONObject level : store.objects("rank_rule")) {
                    JSONObject rule = new JSONObject(true);
                    rule.put("name", level.getString("name"));
                    rule.put("icon_url", level.getString("icon_url"));
                    rule.put("score", level.getString("score"));
                    rules.put(level.getString("lv"), rule);
                }
                return ok(rules);
            }
            case "follow":
                return follow(p, r);
            case "remind_list":
                return remindList(user(r), r);
            case "member_setting":
            case "remind_switch": {
                Store.User user = user(r);
                if (name.equals("remind_switch")) {
                    user.launchRemind = "1".equals(r.get("switch"));
                }
                JSONObject data = new JSONObject();
                data.put("launch_remind", user.launchRemind ? "1" : "0");
                return ok(data);
            }
            case "remind_room_switch": {
                Store.User user = user(r);
                store.setRoomRemind(user, r.get("room_id"), "1".equals(r.get("switch")));
                JSONObject data = new JSONObject();
                data.put("remind_tag", "remind_" + r.get("room_id"));
                return ok(data);
            }
            case "get_room_remind": {
                Store.User user = user(r);
                JSONObject data = new JSONObject();
                data.put("launch_remind", user.roomReminds.contains(r.get("room_id")) ? "1" : "0");
                return ok(data);
            }
            case "remind_tags": {
                Store.User user = user(r);
                StringBuilder tags = new StringBuilder();
                for (String roomId : user.roomReminds) {
                    tags.append(tags.length() == 0 ? "" : ",").append("remind_").append(roomId);
                }
                JSONObject data = new JSONObject();
                data.put("remind_tags", tags.toString());
                return ok(data);
            }
            case "gift": {
                Store.User user = user(r);
                long balance = store.sendGift(user, r.get("rid"), r.get("gid"));
                JSONObject data = new JSONObject();
                data.put("balance", String.valueOf(balance));
                return ok(data);
            }
            case "getTaskNum": {
                Store.User user = userForUidToken(r);
                int waiting = 0;
                for (JSONObject task : tasks(user)) {
                    waiting += task.getIntValue("reward_times");
                }
                JSONObject data = new JSONObject();
                data.put("result", String.valueOf(waiting));
                return ok(data);
            }
            case "getPrivateMessage": {
                Store.User user = userForUidToken(r);
                int unread = 0;
                for (Store.Letter letter : store.letters(user)) {
                    unread += letter.read ? 0 : 1;
                }
                JSONObject data = new JSONObject();
                data.put("pmNew", String.valueOf(unread));
                data.put("result", String.valueOf(unread));
                return ok(data);
            }
            case "ncpmApi":
                return letters(p, r);
            case "nc_page_usertask":
                return html(taskPage(user(r)));
            case "change_password":
                user(r);
                return html(page("change_password", "<form method=\"post\" action=\"change_password_success\"></form>"));
            case "change_password_success":
                return html(page("change_password_success", "<p>ok</p>"));
            case "check_captcha": {
                Store.User user = user(r);
                int[] answer = new int[4];
                java.util.List<Integer> cells = new ArrayList<Integer>();
                for (int i = 0; i < 9; i++) {
                    cells.add(i);
                }
                java.util.Collections.shuffle(cells, random);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    answer[i] = cells.get(i);
                    text.append(answer[i]);
                }
                store.putCaptcha(taskCaptchaKey(user, r), text.toString());
                return bytes("image/png", Pictures.grid(answer));
            }
            case "nc_taskreward":
                return taskReward(user(r), r);
            case "get_box_reward":
                return boxReward(user(r), r);
            case "check_operation": {
                Store.User user = user(r);
                if (!store.checkCaptcha(taskCaptchaKey(user, r), r.get("code"))) {
                    return refused("120012", "验证码错误");
                }
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(user.signDay)) {
                    return refused("120014", "今天已经签到");
                }
                user.signDay = today;
                return ok("");
            }
            case "query_checkstate": {
                Store.User user = user(r);
                long left = Math.max(0, store.seedLong("sign_watch_seconds") - user.watchedSeconds);
                JSONObject data = new JSONObject();
                data.put("online_time", String.valueOf(left));
                return ok(data);
            }
            default:
                return notFound();
        }
    }

    private Store.User userForUidToken(Request r) throws Store.Refused {
        Store.User user = store.userForClientToken(r.get("token"));
        if (!user.uid.equals(r.get("uid"))) {
            throw new Store.Refused("903", "token invalid");
        }
        return user;
    }

    private Reply setUserInfo(Store.User user, Request r) throws Store.Refused {
        String key = r.get("key");
        if (key.equals("txpic")) {
            byte[] picture = r.files.get("Filedata");
            if (picture == null || picture.length == 0) {
                return refused("1", "没有上传图片");
            }
            user.avatar = picture;
            user.avatarVersion++;
            return ok("");
        }
        if (key.equals("qq")) {
            if (!r.get("val").matches("\\d{5,12}")) {
                return refused("1", "QQ号码格式错误");
            }
            user.qq = r.get("val");
            return ok("");
        }
        if (key.equals("nickname")) {
            if (store.userByNickname(r.get("val")) != null) {
                return refused("130002", "用户名已存在");
            }
            user.nickname = r.get("val");
            return ok("");
        }
        return refused("1", "不支持的设置");
    }

    // ---- room lists ----

    /** Live rooms of a category (every category for null), only mobile-game ones when handTvOnly. */
    private List<JSONObject> liveRooms(String cateId, boolean handTvOnly) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject room : store.rooms()) {
            JSONObject game = store.game(room.getString("cate_id"));
            if ((cateId == null || cateId.equals(room.getString("cate_id")))
                    && (!handTvOnly || (game != null && game.getBooleanValue("hand_tv")))
                    && "1".equals(room.getString("show_status"))) {
                list.add(room);
            }
        }
        return list;
    }

    /** The rooms from offset, at most limit of them, in the short form of a list entry. */
    private static JSONArray page(List<JSONObject> rooms, Request r) {
        int offset = Math.max(0, r.getInt("offset", 0));
        int limit = r.getInt("limit", PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (int i = offset; i < rooms.size() && list.size() < limit; i++) {
            list.add(summary(rooms.get(i)));
        }
        return list;
    }

    /** A room as a list entry (LiveBean, SearchBean): no gifts, lines or servers. */
    private static JSONObject summary(JSONObject room) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"room_id", "room_name", "nickname", "online", "fans", "room_src", "cate_id",
                "game_name", "game_url", "show_status", "show_time", "url", "owner_uid", "owner_avatar"}) {
            item.put(key, room.getString(key));
        }
        item.put("specific_status", "0");
        item.put("specific_catalog", "");
        return item;
    }

    private static JSONObject historyItem(JSONObject room, Long lastTime) {
        JSONObject item = summary(room);
        item.put("show_id", room.getString("show_time"));
        item.put("lt", lastTime == null ? "" : String.valueOf(lastTime));
        item.put("vod_quality", room.getString("vod_quality"));
        item.put("fake_user_num", "0");
        return item;
    }

    private JSONArray search(String keyword, String fps, Request r) {
        String word = keyword == null ? "" : keyword.toLowerCase();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject room : store.rooms()) {
            boolean live = "1".equals(room.getString("show_status"));
            boolean matches = room.getString("room_name").toLowerCase().contains(word)
                    || room.getString("nickname").toLowerCase().contains(word)
                    || room.getString("game_name").toLowerCase().contains(word)
                    || room.getString("room_id").equals(word);
            if (matches && live == "1".equals(fps)) {
                found.add(room);
            }
        }
        return page(found, r);
    }

    private Reply handTv(String[] p, Request r) {
        switch (p[0]) {
            case "getHandTvHome": {
                JSONArray sections = new JSONArray();
                for (JSONObject game : store.games()) {
                    if (!game.getBooleanValue("hand_tv")) {
                        continue;
                    }
                    JSONArray rooms = new JSONArray();
                    for (JSONObject room : liveRooms(game.getString("cate_id"), true)) {
                        if (rooms.size() < 4) {
                            rooms.add(summary(room));
                        }
                    }
                    JSONObject section = new JSONObject(true);
                    section.put("short_name", game.getString("short_name"));
                    section.put("title", game.getString("game_name"));
                    section.put("data", rooms);
                    sections.add(section);
                }
                return ok(sections);
            }
            case "getHandTvCate": {
                JSONArray list = new JSONArray();
                for (JSONObject game : store.games()) {
                    if (game.getBooleanValue("hand_tv")) {
                        JSONObject item = new JSONObject(true);
                        item.put("id", game.getString("cate_id"));
                        item.put("url", game.getString("game_src"));
                        item.put("name", game.getString("game_name"));
                        item.put("count", liveRooms(game.getString("cate_id"), true).size());
                        list.add(item);
                    }
                }
                return ok(list);
            }
            case "handTvLive": {
                String gid = p.length > 1 ? p[1] : "0";
                return ok(page(liveRooms("0".equals(gid) ? null : gid, true), r));
            }
            case "getHandTvHomeMore": {
                for (JSONObject game : store.games()) {
                    if (game.getString("short_name").equals(r.get("short_name"))) {
                        return ok(page(liveRooms(game.getString("cate_id"), true), r));
                    }
                }
                return ok(new JSONArray());
            }
            default:
                return notFound();
        }
    }

    // ---- follows and reminds ----

    private Reply follow(String[] p, Request r) throws Store.Refused {
        Store.User user = user(r);
        String action = p.length > 1 ? p[1] : "";
        String roomId = p.length > 2 ? p[2] : "";
        if (action.equals("add")) {
            store.follow(user, roomId);
            return ok(followState(user, roomId));
        }
        if (action.equals("del")) {
            for (String id : r.get("ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    store.unfollow(user, id.trim());
                }
            }
            return ok("");
        }
        if (action.equals("check")) {
            return ok(user.follows.contains(roomId));
        }
        boolean live = "1".equals(r.get("live"));
        List<JSONObject> rooms = new ArrayList<JSONObject>();
        for (String id : user.follows) {
            JSONObject room = store.room(id);
            if (room != null && "1".equals(room.getString("show_status")) == live) {
                room.remove("gift");
                rooms.add(room);
            }
        }
        int offset = Math.max(0, r.getInt("offset", 0));
        int limit = r.getInt("limit", PAGE_SIZE);
        return ok(rooms.subList(Math.min(offset, rooms.size()), Math.min(rooms.size(), offset + limit)));
    }

    /** {"follow":"1"|"0","fans":"<count>"} */
    private JSONObject followState(Store.User user, String roomId) {
        JSONObject data = new JSONObject(true);
        data.put("follow", user.follows.contains(roomId) ? "1" : "0");
        data.put("fans", String.valueOf(store.fans(roomId)));
        return data;
    }

    private Reply remindList(Store.User user, Request r) {
        JSONArray list = new JSONArray();
        for (String id : user.follows) {
            JSONObject room = store.room(id);
            if (room == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", id);
            item.put("owner", room.getString("nickname"));
            item.put("game_tag_name", room.getString("game_name"));
            item.put("remind_status", user.roomReminds.contains(id) ? "1" : "0");
            item.put("owner_avatar_big", "{host}/avatar.php?uid=" + room.getString("owner_uid") + "&size=big");
            list.add(item);
        }
        int offset = Math.max(0, r.getInt("offset", 0));
        int limit = r.getInt("limit", PAGE_SIZE);
        return ok(new JSONArray(list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit))));
    }

    // ---- letters ----

    private Reply letters(String[] p, Request r) throws Store.Refused {
        Store.User user = user(r);
        String action = p.length > 1 ? p[1] : "";
        if (action.equals("inbox")) {
            List<Store.Letter> all = store.letters(user);
            int perPage = p.length > 2 ? Integer.parseInt(p[2]) : LETTERS_PER_PAGE;
            int pageNumber = Math.max(1, r.getInt("page", 1));
            JSONArray record = new JSONArray();
            for (int i = (pageNumber - 1) * perPage; i < all.size() && record.size() < perPage; i++) {
                Store.Letter letter = all.get(i);
                JSONObject item = new JSONObject(true);
                item.put("id", letter.id);
                item.put("sub", letter.subject);
                item.put("src_nick", letter.srcNick);
                item.put("ts", String.valueOf(letter.ts));
                item.put("status", letter.read ? "1" : "0");
                record.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("record", record);
            data.put("pages", (all.size() + perPage - 1) / perPage);
            return ok(data);
        }
        if (action.equals("view")) {
            Store.Letter letter = store.letter(user, p.length > 2 ? p[2] : null);
            if (letter == null) {
                return refused("1", "私信不存在");
            }
            letter.read = true;
            JSONObject data = new JSONObject(true);
            data.put("mid", letter.id);
            data.put("sub", letter.subject);
            data.put("src_nick", letter.srcNick);
            data.put("src_id", letter.srcUid);
            data.put("ts", String.valueOf(letter.ts));
            data.put("body", letter.body);
            return ok(data);
        }
        if (action.equals("markAsRead") || action.equals("delete")) {
            for (String id : r.get("ids").split(",")) {
                Store.Letter letter = store.letter(user, id.trim());
                if (letter != null && action.equals("markAsRead")) {
                    letter.read = true;
                } else if (letter != null) {
                    store.deleteLetter(user, id.trim());
                }
            }
            return ok("");
        }
        return notFound();
    }

    // ---- tasks ----

    /** The seed's tasks with what the user has done: {id, text, times, reward_times}. */
    private List<JSONObject> tasks(Store.User user) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject task : store.objects("tasks")) {
            int id = task.getIntValue("id");
            boolean done = (id == 1 && "1".equals(user.emailStatus))
                    || (id == 2 && user.avatar != null)
                    || (id == 10 && today.equals(user.signDay))
                    || (id == 14 && "1".equals(user.phoneStatus));
            String rewardKey = id == 10 ? id + ":" + today : String.valueOf(id);
            JSONObject item = new JSONObject(true);
            item.put("id", id);
            item.put("text", task.getString("text"));
            item.put("times", done ? 1 : 0);
            item.put("reward_times", done && !user.rewardedTasks.contains(rewardKey) ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    /** The task page: each task calls the app's bridge, Command.invokeCommand(task JSON). */
    private String taskPage(Store.User user) {
        StringBuilder body = new StringBuilder("<ul>");
        for (JSONObject task : tasks(user)) {
            String state = task.getIntValue("times") == 0 ? "去完成" : task.getIntValue("reward_times") > 0 ? "领取" : "已领取";
            body.append("<li><a href=\"#\" onclick='Command.invokeCommand(")
                    .append(JSON.toJSONString(task.toJSONString())).append(");return false;'>")
                    .append(task.getString("text")).append(" ").append(state).append("</a></li>");
        }
        return page("tasks", body.append("</ul>").toString());
    }

    /** Where a task captcha is kept: one per user and the key it was fetched with. */
    private static String taskCaptchaKey(Store.User user, Request r) {
        return "task:" + user.uid + ":" + r.get("key");
    }

    private Reply taskReward(Store.User user, Request r) {
        if (!store.checkCaptcha(taskCaptchaKey(user, r), r.get("code"))) {
            return refused("120012", "验证码错误");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JSONObject task : tasks(user)) {
            if (task.getString("id").equals(r.get("tid"))) {
                if (task.getIntValue("reward_times") == 0) {
                    return refused("120015", task.getIntValue("times") == 0 ? "任务未完成" : "奖励已领取");
                }
                user.rewardedTasks.add("10".equals(r.get("tid")) ? "10:" + today : r.get("tid"));
                for (JSONObject seedTask : store.objects("tasks")) {
                    if (seedTask.getString("id").equals(r.get("tid"))) {
                        user.gold += seedTask.getLongValue("reward");
                    }
                }
                return ok("");
            }
        }
        return refused("120016", "任务不存在");
    }

    private Reply boxReward(Store.User user, Request r) {
        if (!store.checkCaptcha(taskCaptchaKey(user, r), r.get("phone_task_ca"))) {
            return refused("120012", "验证码错误");
        }
        List<JSONObject> boxes = store.objects("box_rewards");
        if (user.boxLevel >= boxes.size()) {
            return refused("120017", "今天的宝箱已经领完");
        }
        JSONObject data = new JSONObject(true);
        long wait = boxes.get(user.boxLevel).getLongValue("wait") * 1000;
        long left = user.boxSince == 0 ? wait : user.boxSince + wait - System.currentTimeMillis();
        if (left > 0) {
            // too early: nothing paid (no gift_count); the time still to watch restarts the app's countdown
            data.put("lack_time", String.valueOf((left + 999) / 1000));
            data.put("ia", "1");
            data.put("gift_level", String.valueOf(user.boxLevel));
            return ok(data);
        }
        long gold = boxes.get(user.boxLevel).getLongValue("gold");
        user.gold += gold;
        user.boxLevel++;
        user.boxSince = System.currentTimeMillis();
        data.put("gift_count", String.valueOf(gold));
        data.put("lack_time", user.boxLevel < boxes.size() ? boxes.get(user.boxLevel).getString("wait") : "0");
        data.put("ia", user.boxLevel < boxes.size() ? "1" : "0");
        data.put("gift_level", String.valueOf(user.boxLevel));
        return ok(data);
    }

    // ---- pay ----

    private Reply pay(String name, Request r) throws Store.Refused {
        if (name.equals("get_proportion")) {
            return ok(store.seedObject("pay"));
        }
        Store.User buyer = user(r);
        Store.User to = store.userByNickname(r.get("toname"));
        if (to == null) {
            return refused("1", "用户不存在");
        }
        if (name.equals("check_user")) {
            return ok("");
        }
        if (name.equals("alipay") || name.equals("weixin")) {
            JSONObject pay = store.seedObject("pay");
            long gold;
            try {
                gold = Long.parseLong(r.get("ordergold"));
            } catch (NumberFormatException e) {
                return refused("2", "充值数量错误");
            }
            if (gold < pay.getLongValue("min_gold") || gold > pay.getLongValue("max_gold")) {
                return refused("2", "充值数量错误");
            }
            Store.Order order = store.createOrder(buyer, to, name, r.get("amount"), gold);
            if (name.equals("alipay")) {
                return ok("out_trade_no=\"" + order.id + "\"&total_fee=\"" + order.amount + "\"&subject=\"" + gold + "\"");
            }
            JSONObject data = new JSONObject(true);
            // These fields have the shape of a WeChat Pay app request, but appid is a placeholder
            // and sign is random hex rather than a signature computed over the fields, so the
            // WeChat client cannot complete a payment with them.
            data.put("appid", "YOUR_WX_APP_ID");
            data.put("partnerid", "standin");
            data.put("prepayid", "order-" + order.id);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", randomHex(8));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", randomHex(16));
            return ok(data);
        }
        return notFound();
    }

    // ---- /api/android and /api/app_api ----

    private Reply android(String[] p, Request r) {
        switch (p[0]) {
            case "check_update": {
                JSONObject update = store.seedObject("update").clone();
                update.put("version", store.latestVersion() != null ? store.latestVersion() : clientVersion(r));
                update.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                return json(update);
            }
            case "getCpsSwitch":
                return ok(store.seedObject("cps_switch"));
            case "get_list_bd":
                return ok(store.seedValue("new_games"));
            case "get_cps_list": {
                StringBuilder body = new StringBuilder("<ul>");
                for (JSONObject app : store.objects("apps")) {
                    String link = "{host}/api/android/get_cps_list?id=" + app.getString("id") + "&name="
                            + encode(app.getString("title")) + "&url=" + encode(app.getString("down_an_url").replace("{host}", baseUrl));
                    body.append("<li><a href=\"#\" onclick='Command.downLoadApk(")
                            .append(JSON.toJSONString(link))
                            .append(");return false;'>").append(app.getString("title")).append("</a></li>");
                }
                return html(page("games", body.append("</ul>").toString()));
            }
            default:
                return notFound();
        }
    }

    /** The version the app names in its User-Device header ("<device>|v<version>", Base64). */
    private static String clientVersion(Request r) {
        String header = r.headers.get("user-device");
        if (header == null) {
            return "";
        }
        String device = new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8);
        int at = device.lastIndexOf("|v");
        return at < 0 ? "" : device.substring(at + 2);
    }

    private Reply recommendApps(String name, Request r) {
        String device = r.get("devid");
        if (name.equals("get_app_list")) {
            JSONObject data = new JSONObject(true);
            data.put("data", store.objects("apps"));
            JSONArray downloaded = new JSONArray();
            for (String id : store.appDownloads(device)) {
                downloaded.add(Integer.parseInt(id));
            }
            data.put("down_list", downloaded);
            return ok(data);
        }
        if (name.equals("set_data")) {
            for (JSONObject app : store.objects("apps")) {
                if (app.getString("id").equals(r.get("adid"))) {
                    store.appDownloads(device).add(r.get("adid"));
                    return ok("");
                }
            }
            return refused("1", "应用不存在");
        }
        return notFound();
    }

    /** An app package to download: a zip naming the file asked for. */
    private static byte[] appPackage(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write(("Manifest-Version: 1.0\r\nName: " + name + "\r\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    // ---- helpers ----

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
