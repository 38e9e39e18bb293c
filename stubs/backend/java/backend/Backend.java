// Stand-in for the app's servers: SERVER (api, uploads, traffic page) on 127.0.0.1:9180, SERVER2 on :9090 and
// WeChat's OAuth host (TLS) on :443, over an in-memory store seeded from stubs/backend/data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public static final String TRAFFIC_PATH = "/index.php/traffic/index.html";
    private static final String API = "/index.php/api/v1_0_0.", UPLOADS = "/index.php/uploads/";
    private static final String FILE_URL = "http://api.service.example:9180" + UPLOADS;
    // JVM-wide handle of the running instance: Robolectric may load this class once per sandbox.
    private static final String CONTROL = "backend.control";
    // endpoints that answer 201 to a visitor
    private static final String NEEDS_USER = "(user|credits|userknock|invoicedraw|live|handy|hotline|guide|feedback)/.*|news/(cancel_)?favourite";
    private static final String OPEN = "user/(thirdpartyLogin|bindingThirdparty)|credits/store|userknock/type_list|invoicedraw/rule";
    private static final String[] NEWS = {"id", "type_id", "title", "pic", "watch_count", "stick_out", "create_time", "out_url"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonObject db;
    private static final Map<String, String> codes = new HashMap<>();    // phone -> last SMS code
    private static final Map<String, String> wxTokens = new HashMap<>(); // WeChat access_token -> openid
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static Pattern failing, dropping; // request paths that answer HTTP 500, or nothing, until the next reset

    /** Starts the three listeners once per JVM. */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(CONTROL) != null) {
                return;
            }
            try {
                control("reset");
                serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 9180), 0), Backend::api);
                serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 9090), 0), Backend::two);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            try {
                https();
            } catch (Exception e) {
                System.out.println("backend: no WeChat OAuth stand-in on 127.0.0.1:443: " + e);
            }
            System.getProperties().put(CONTROL, (Function<String, String>) Backend::control);
        }
    }

    /** Reloads the store from data.json (and forgets SMS codes, WeChat tokens and uploads). */
    public static void reset() {
        running().apply("reset");
    }

    /** The last SMS code sent to that phone, or null. */
    public static String smsCode(String phone) {
        return running().apply("sms:" + phone);
    }

    /** Makes the requests whose paths hold a match of this regex (such as "news/read") answer HTTP 500; "" ends it. */
    public static void fail(String paths) {
        running().apply("fail:" + paths);
    }

    /** Makes the requests whose paths hold a match of this regex get no answer: the connection closes; "" ends it. */
    public static void drop(String paths) {
        running().apply("drop:" + paths);
    }

    /** One table of the store as JSON, as the app's calls have left it. */
    public static String stored(String table) {
        return running().apply("table:" + table);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend: listening on 127.0.0.1:9180 and :9090");
        Thread.currentThread().join();
    }

    @SuppressWarnings("unchecked")
    private static Function<String, String> running() {
        Object f = System.getProperties().get(CONTROL);
        return f != null ? (Function<String, String>) f : Backend::control;
    }

    private static synchronized String control(String command) {
        if (command.startsWith("sms:")) {
            return codes.get(command.substring(4));
        }
        if (command.startsWith("fail:")) {
            failing = command.length() > 5 ? Pattern.compile(command.substring(5)) : null;
            return null;
        }
        if (command.startsWith("drop:")) {
            dropping = command.length() > 5 ? Pattern.compile(command.substring(5)) : null;
            return null;
        }
        if (command.startsWith("table:")) {
            return GSON.toJson(db.get(command.substring(6)));
        }
        try (Reader r = Files.newBufferedReader(home().resolve("data.json"))) {
            db = GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        failing = null;
        dropping = null;
        codes.clear();
        wxTokens.clear();
        uploads.clear();
        return null;
    }

    private static Path home() {
        return Paths.get(System.getProperty("user.dir"), "stubs", "backend");
    }

    private static void https() throws Exception {
        String key = System.getProperty("stub.key");
        if (key == null) {
            throw new IllegalStateException("-Dstub.key is not set");
        }
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(key))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        // the first provider: under Robolectric that is Conscrypt, and SunJSSE then fails its EC set-up
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(server, Backend::wx);
    }

    private static void serve(HttpServer server, HttpHandler handler) {
        server.createContext("/", ex -> {
            try {
                synchronized (Backend.class) {
                    String path = ex.getRequestURI().getPath();
                    if (dropping != null && dropping.matcher(path).find()) {
                        return; // closed unanswered, the connection drops
                    } else if (failing != null && failing.matcher(path).find()) {
                        send(ex, 500, "text/plain", new byte[0]);
                    } else {
                        handler.handle(ex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    // ---- 9180: api, upload, files, traffic page

    private static void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith(API)) {
            json(ex, call(path.substring(API.length()), params(ex, body)));
        } else if (path.equals("/index.php/api/common/upload/do_upload")) {
            json(ex, upload(ex, body));
        } else if (path.startsWith(UPLOADS)) {
            String name = path.substring(UPLOADS.length());
            byte[] file = uploads.get(name);
            JsonObject pages = db.getAsJsonObject("pages");
            Path f = home().resolve("files").resolve(name);
            if (file == null && pages.has(name)) {
                file = pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8);
            } else if (file == null && Files.isRegularFile(f)) {
                file = Files.readAllBytes(f);
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
        } else if (path.equals(TRAFFIC_PATH)) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>实时路况</title></head><body><h1>实时路况</h1><table>");
            for (JsonObject road : rows("traffic")) {
                html.append("<tr><td>").append(s(road, "road")).append("</td><td>").append(s(road, "status")).append("</td></tr>");
            }
            send(ex, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static JsonObject upload(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String ext = ".png";
        byte[] file = null;
        if (b >= 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + type.substring(b + 9).replace("\"", "")))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                    continue;
                }
                Matcher m = Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"").matcher(part.substring(0, head));
                if (m.find()) {
                    ext = m.group(1);
                }
                file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null) {
            return res(400, "上传失败", null);
        }
        String name = "up_" + hex(6) + ext;
        uploads.put(name, file);
        return ok(obj("file_url", FILE_URL + name));
    }

    // ---- 9180: api/v1_0_0.*

    private static JsonObject call(String name, Map<String, String> p) {
        String uid = v(p, "user_id"), token = v(p, "user_token");
        JsonObject u = null;
        if (p.containsKey("user_token") && !(uid.isEmpty() && token.isEmpty())) {
            u = find("users", "id", uid);
            if (u == null || token.isEmpty() || !token.equals(s(u, "token"))) {
                return res(201, "登录失效", null);
            }
        }
        if (u == null && name.matches(NEEDS_USER) && !name.matches(OPEN)) {
            return res(201, "登录失效", null);
        }
        String phone = v(p, "phone");
        boolean codeOk = !v(p, "yzm").isEmpty() && v(p, "yzm").equals(codes.get(phone));
        switch (name) {
            case "sendmsg/do_sendmsg": {
                if (phone.isEmpty() || !md5(phone + v(p, "datetime")).equals(v(p, "sign"))) {
                    return res(400, "签名错误", null);
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS " + phone + ": " + code);
                return res(200, "发送成功", null);
            }
            case "login/index": {
                String type = v(p, "login_type");
                JsonObject user = find("users", "phone", phone);
                if (!type.matches("[123]")) {
                    return res(400, "登录类型错误", null);
                } else if (type.equals("3")) {
                    if (!codeOk) {
                        return res(400, "验证码错误", null);
                    } else if (user != null) {
                        return res(400, "该手机号已注册", null);
                    } else if (v(p, "password").isEmpty()) {
                        return res(400, "请输入密码", null);
                    }
                    user = obj("id", nextId("users"), "phone", phone, "password", v(p, "password"), "credits", "0",
                            "avatar", "", "signature", "", "token", "", "jpushid", "");
                    arr("users").add(user);
                    return login(user, "注册成功");
                } else if (user == null) {
                    return res(400, "用户不存在", null);
                } else if (type.equals("1") && !s(user, "password").equals(v(p, "password"))) {
                    return res(400, "密码错误", null);
                } else if (type.equals("2") && !codeOk) {
                    return res(400, "验证码错误", null);
                }
                return login(user, "登录成功");
            }
            case "login/setpassword": {
                JsonObject user = find("users", "phone", phone);
                if (!codeOk) {
                    return res(400, "验证码错误", null);
                } else if (user == null) {
                    return res(400, "用户不存在", null);
                } else if (v(p, "password").isEmpty()) {
                    return res(400, "请输入密码", null);
                }
                user.addProperty("password", v(p, "password"));
                return res(200, "修改成功", null);
            }
            case "user/thirdpartyLogin": {
                for (JsonObject t : rows("third")) {
                    if (s(t, "thirdpartyId").equals(v(p, "thirdpartyId")) && s(t, "thirdpartytype").equals(v(p, "thirdpartytype"))) {
                        return login(find("users", "id", s(t, "user_id")), "登录成功");
                    }
                }
                return res(201, "未绑定", null);
            }
            case "user/bindingThirdparty": {
                if (find("users", "id", uid) == null) {
                    return res(400, "用户不存在", null);
                }
                for (JsonObject t : rows("third")) {
                    if (s(t, "thirdpartyId").equals(v(p, "thirdpartyId")) && s(t, "thirdpartytype").equals(v(p, "thirdpartytype"))) {
                        arr("third").remove(t);
                    }
                }
                arr("third").add(obj("thirdpartyId", v(p, "thirdpartyId"), "thirdpartytype", v(p, "thirdpartytype"), "user_id", uid));
                return res(200, "绑定成功", null);
            }
            case "user/bind_jpush":
                u.addProperty("jpushid", v(p, "jpushid"));
                return res(200, "成功", null);
            case "user/index":
                return ok(obj("credits", s(u, "credits"), "username", s(u, "phone"), "avatar", s(u, "avatar")));
            case "user/update":
                u.addProperty("avatar", v(p, "avatar"));
                return res(200, "修改成功", null);
            case "user/favourite_list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : mine("favourites", uid)) {
                    JsonObject n = find("news", "id", s(f, "id"));
                    if (n != null) {
                        JsonObject row = pick(n, "id", "type_id", "title", "watch_count", "stick_out", "out_url");
                        row.addProperty("cover", s(n, "pic"));
                        list.add(row);
                    }
                }
                return ok(obj("n_list", page(list, p)));
            }
            case "index/index":
                return ok(obj("banner_img", arr("banner_img"), "center_img", arr("center_img"), "type_list", arr("type_list")));
            case "index/index_list": {
                List<String> channels = new ArrayList<>();
                for (JsonObject t : rows("type_list")) {
                    if (s(t, "sort").equals("100")) {
                        channels.add(s(t, "id"));
                    }
                }
                return ok(obj("list", page(select(rows("news"), n -> p.containsKey("title")
                        ? s(n, "title").contains(v(p, "title")) : channels.contains(s(n, "type_id")), NEWS), p)));
            }
            case "news/index":
                return ok(obj("list", page(select(rows("news"), n -> s(n, "type_id").equals(v(p, "type")), NEWS), p)));
            case "news/read": {
                JsonObject n = find("news", "id", v(p, "id"));
                if (n == null) {
                    return res(400, "新闻不存在", null);
                }
                JsonObject data = pick(n, "title", "content", "out_url");
                data.addProperty("is_favourite", u != null && favourite(uid, v(p, "id")) != null ? "1" : "0");
                return ok(data);
            }
            case "news/savewatch": {
                JsonObject n = find("news", "id", v(p, "id"));
                if (n != null && s(n, "type_id").equals(v(p, "type_id"))) {
                    n.addProperty("watch_count", String.valueOf(Integer.parseInt(s(n, "watch_count")) + 1));
                }
                return res(200, "成功", null);
            }
            case "news/favourite":
                if (find("news", "id", v(p, "id")) == null) {
                    return res(400, "新闻不存在", null);
                } else if (favourite(uid, v(p, "id")) == null) {
                    arr("favourites").add(obj("user_id", uid, "id", v(p, "id")));
                }
                return res(200, "收藏成功", null);
            case "news/cancel_favourite":
                arr("favourites").remove(favourite(uid, v(p, "id")));
                return res(200, "取消收藏成功", null);
            case "credits/increase":
                u.addProperty("credits", String.valueOf(Integer.parseInt(s(u, "credits")) + 5));
                return res(200, "分享成功，积分+5", null);
            case "credits/store":
                return ok(obj("list", page(rows("goods"), p)));
            case "credits/exchange": {
                JsonObject goods = find("goods", "id", v(p, "goods_id"));
                if (goods == null) {
                    return res(400, "商品不存在", null);
                }
                int credits = Integer.parseInt(s(u, "credits")), price = Integer.parseInt(s(goods, "credits"));
                if (credits < price) {
                    return res(400, "积分不足", null);
                }
                u.addProperty("credits", String.valueOf(credits - price));
                arr("exchanges").add(obj("id", nextId("exchanges"), "user_id", uid, "goods_id", s(goods, "id"),
                        "credits", s(goods, "credits"), "status", "0"));
                return res(200, "兑换成功", null);
            }
            case "credits/exchangeHis": {
                List<JsonObject> list = select(mine("exchanges", uid), e -> v(p, "status").isEmpty() || s(e, "status").equals(v(p, "status")),
                        "credits", "goods_id");
                // the app opens and exchanges each record by its "id": the goods id
                list.forEach(e -> e.addProperty("id", s(e, "goods_id")));
                list.forEach(e -> e.add("goods", pick(find("goods", "id", s(e, "goods_id")), "title", "pic", "price", "content")));
                return ok(obj("list", page(list, p)));
            }
            case "invoicedraw/save":
                arr("invoices").add(obj("user_id", uid, "code", v(p, "code"), "number", v(p, "number"), "money", v(p, "money"),
                        "date", v(p, "date"), "type", v(p, "type"), "address", v(p, "address")));
                return res(200, "提交成功", null);
            case "invoicedraw/read":
                return ok(obj("list", select(mine("invoices", uid), i -> true, "code", "number", "money", "date", "type", "address")));
            case "invoicedraw/rule":
                return ok(obj("content", db.get("invoice_rule")));
            case "userknock/type_list":
                return ok(obj("types", arr("knock_types")));
            case "userknock/save":
                arr("knocks").add(obj("id", nextId("knocks"), "user_id", uid, "type_id", v(p, "type_id"), "title", v(p, "title"),
                        "content", v(p, "content"), "cover", v(p, "cover"), "kp", v(p, "kp"), "kpt", v(p, "kpt"), "files", v(p, "files"),
                        "create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "status", "1"));
                return res(200, "提交成功", null);
            case "userknock/index":
                return ok(obj("list", select(mine("knocks", uid), k -> true, "id", "title", "content", "cover", "create_time", "status")));
            case "userknock/delete":
                for (JsonObject k : mine("knocks", uid)) {
                    if (s(k, "id").equals(v(p, "id"))) {
                        arr("knocks").remove(k);
                        return res(200, "删除成功", null);
                    }
                }
                return res(400, "记录不存在", null);
            case "live/index":
                return ok(obj("list", page(select(rows("live"), l -> s(l, "type").equals(v(p, "type")), "id", "title", "cover", "type"), p)));
            case "live/read": {
                JsonObject l = find("live", "id", v(p, "id"));
                return l == null ? res(400, "直播不存在", null) : ok(pick(l, "title", "src"));
            }
            case "handy/index":
                return ok(obj("list", arr("handy")));
            case "hotline/index":
                return ok(obj("list", arr("hotline")));
            case "guide/index":
            case "feedback/index": {
                List<JsonObject> list = select(rows(name.startsWith("guide") ? "guide" : "feedback"),
                        g -> s(g, "title").contains(v(p, "title")), "id", "title");
                if (name.startsWith("feedback")) {
                    Collections.reverse(list);
                }
                return ok(obj("list", page(list, p)));
            }
            case "guide/read":
            case "feedback/read": {
                JsonObject g = find(name.startsWith("guide") ? "guide" : "feedback", "id", v(p, "id"));
                if (g == null) {
                    return res(400, "内容不存在", null);
                }
                return ok(name.startsWith("guide") ? obj("guide", pick(g, "title", "content")) : pick(g, "title", "content"));
            }
            case "feedback/store":
                arr("feedback").add(obj("id", nextId("feedback"), "title", v(p, "title"), "content", v(p, "content"),
                        "create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                        "user_id", uid, "is_anonymous", v(p, "is_anonymous")));
                return res(200, "提交成功", null);
            case "version/get_new_version":
                return ok(db.get("version"));
            default:
                return res(404, "接口不存在", null);
        }
    }

    private static JsonObject login(JsonObject user, String msg) {
        user.addProperty("token", "tk_" + hex(16));
        return res(200, msg, obj("user_id", s(user, "id"), "user_token", s(user, "token"), "signature", s(user, "signature")));
    }

    private static JsonObject favourite(String uid, String newsId) {
        for (JsonObject f : rows("favourites")) {
            if (s(f, "user_id").equals(uid) && s(f, "id").equals(newsId)) {
                return f;
            }
        }
        return null;
    }

    // ---- 9090: SERVER2

    private static void two(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.equals("/user/login")) {
            JsonObject in = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            JsonObject u = in == null ? null : find("users", "id", s(in, "user_id"));
            json(ex, u == null ? res(400, "用户不存在", null) : res(200, "成功", new JsonPrimitive("S2-" + s(u, "id"))));
        } else if (path.equals("/credits")) {
            String token = String.valueOf(ex.getRequestHeaders().getFirst("token"));
            for (JsonObject u : rows("users")) {
                if (token.equals("S2-" + s(u, "id")) || token.equals(s(u, "token"))) {
                    json(ex, res(200, "成功", new JsonPrimitive(s(u, "credits"))));
                    return;
                }
            }
            json(ex, res(201, "登录失效", null));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---- 443: WeChat OAuth (sns/oauth2/access_token, sns/userinfo)

    private static void wx(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex, ex.getRequestBody().readAllBytes());
        // WeChat accepts a code only once and soon expires it. Here any code listed in the seeded
        // wechat table works any number of times. The appid, secret and grant_type that WeChat
        // requires are ignored.
        if (path.equals("/sns/oauth2/access_token")) {
            JsonObject a = find("wechat", "code", v(p, "code"));
            if (a == null) {
                json(ex, obj("errcode", 40029, "errmsg", "invalid code"));
                return;
            }
            String token = "wx_" + hex(16);
            wxTokens.put(token, s(a, "openid"));
            // expires_in promises 7200 seconds, yet tokens kept in wxTokens never expire here;
            // only a reset forgets them. WeChat stops accepting an access_token after that time.
            json(ex, obj("access_token", token, "expires_in", 7200, "refresh_token", "wxr_" + hex(16), "openid", s(a, "openid"),
                    "scope", "snsapi_userinfo", "unionid", s(a, "unionid")));
        } else if (path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(v(p, "access_token"));
            if (openid == null || !openid.equals(v(p, "openid"))) {
                json(ex, obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
                return;
            }
            json(ex, pick(find("wechat", "openid", openid), "openid", "nickname", "sex", "language", "city", "province", "country",
                    "headimgurl", "unionid"));
        } else {
            // Other WeChat paths, such as sns/oauth2/refresh_token, get a 404 here. The
            // refresh_token returned above is never stored and cannot be exchanged, unlike with
            // WeChat.
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---- helpers

    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery(), type = ex.getRequestHeaders().getFirst("Content-Type");
        String all = (query == null ? "" : query)
                + (type != null && type.startsWith("application/x-www-form-urlencoded") ? "&" + new String(body, StandardCharsets.UTF_8) : "");
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void json(HttpExchange ex, JsonElement answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonObject res(int code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return res(200, "成功", data);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static List<JsonObject> select(List<JsonObject> rows, Predicate<JsonObject> keep, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (keep.test(o)) {
                out.add(pick(o, keys));
            }
        }
        return out;
    }

    private static JsonArray arr(String list) {
        return db.getAsJsonArray(list);
    }

    private static List<JsonObject> rows(String list) {
        List<JsonObject> rows = new ArrayList<>();
        arr(list).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** The user's rows of that list, newest first. */
    private static List<JsonObject> mine(String list, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : rows(list)) {
            if (s(o, "user_id").equals(uid)) {
                rows.add(0, o);
            }
        }
        return rows;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonObject o : rows(list)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int from = 0, to = list.size();
        if (!v(p, "page").isEmpty()) {
            int size = v(p, "page_size").isEmpty() ? 10 : Integer.parseInt(v(p, "page_size"));
            from = Math.min(to, (Integer.parseInt(v(p, "page")) - 1) * size);
            to = Math.min(to, from + size);
        }
        JsonArray a = new JsonArray();
        list.subList(from, to).forEach(a::add);
        return a;
    }

    private static String nextId(String list) {
        int max = 0;
        for (JsonObject o : rows(list)) {
            max = Math.max(max, Integer.parseInt(s(o, "id")));
        }
        return String.valueOf(max + 1);
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
