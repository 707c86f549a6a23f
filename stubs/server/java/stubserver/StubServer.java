// Stand-in backend for the app's HTTP API (tests and the README start it): JDK HttpServer on 127.0.0.1 with
// in-memory state seeded from stubserver/seed.json. This file: start/stop, request parameters, routing of every
// endpoint, the {code,message,data} envelope, uploads and served files, the WeChat OAuth stand-in and PNG images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int[] PALETTE = {0x6cb1ea, 0xe16a70, 0x7cc47f, 0xf0b35a, 0x9b8ad6, 0x5fc4c0, 0xd98bb8, 0x8fa3b8};

    /** A refused request: answered with this code and message instead of 200. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final Catalog catalog;
    private final Accounts accounts;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private int uploads;

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        JsonObject seed = loadSeed(base);
        catalog = new Catalog(seed, base);
        accounts = new Accounts(seed, catalog);
        // an empty zip archive stands in for the update package
        files.put("update.apk", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        fileTypes.put("update.apk", "application/vnd.android.package-archive");
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private static JsonObject loadSeed(String base) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IOException("stubserver/seed.json is not on the classpath");
        }
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] file;
                String type;
                synchronized (this) {
                    file = files.get(name);
                    type = fileTypes.get(name);
                }
                if (file == null) {
                    sendJson(ex, 404, envelope(404, "文件不存在", ""));
                } else {
                    send(ex, 200, type, file);
                }
            } else if (path.startsWith("/web/") && path.endsWith(".html")) {
                String page = catalog.web(path.substring(5, path.length() - 5));
                if (page == null) {
                    sendJson(ex, 404, envelope(404, "页面不存在", ""));
                } else {
                    send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/uploadsFile")) {
                synchronized (this) {
                    sendJson(ex, 200, upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
                }
            } else {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body);
                Object reply;
                synchronized (this) {
                    if (path.startsWith("/sns/")) {
                        reply = wx(path, p);
                    } else {
                        try {
                            Object data = api(path.substring(1), p);
                            reply = data == null ? null : envelope(200, "成功", data);
                        } catch (Refused r) {
                            reply = envelope(r.code, r.getMessage(), null);
                        }
                    }
                }
                if (reply == null) {
                    sendJson(ex, 404, envelope(404, "接口不存在", ""));
                } else {
                    sendJson(ex, 200, reply);
                }
            }
        } catch (Refused r) {
            sendJson(ex, 200, envelope(r.code, r.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, "服务器出错", ""));
        } finally {
            ex.close();
        }
    }

    /** Every endpoint of the app's ApiService that a caller uses; null for an unknown name. */
    private Object api(String name, Map<String, String> p) {
        switch (name) {
            case "privacyAgreement":
            case "userAgreement":
            case "useExplain":
            case "topupMessage":
            case "manageMyBookshelves":
                return catalog.textPage(name);
            case "aboutCompany":
                return catalog.seed.get("about");
            case "appVersionUpdate":
                return catalog.seed.get("versions");
            case "paySetMealType":
                return catalog.seed.get("plans");
            case "firstBannerInfo":
                return catalog.banners(req(p, "banner_type"));
            case "ChoicenessRecommendList":
            case "bookMallBoys":
            case "bookMallGirl":
            case "bookMallPublish":
                return catalog.sections(name);
            case "getMallInfo":
                return catalog.mallInfo(req(p, "booksMallType"), page(p));
            case "booksTypeList":
                return catalog.typeList(req(p, "category_name"), page(p));
            case "getClassBooksScreenMessage":
                return catalog.screen(req(p, "attr"), p.get("type"), p.get("font_number"), p.get("status"), page(p));
            case "booksRanking":
                return catalog.ranking(req(p, "attr"), req(p, "type"), page(p), accounts.shelfCounts());
            case "jxFirstOverBooks":
                return catalog.finished(page(p));
            case "getNewBooksList":
                return catalog.newest(page(p));
            case "getSearchMessageInfo":
                return catalog.search(req(p, "where"), page(p));
            case "hotSearch":
                return catalog.hotWords();
            case "bookHotSearch":
                return catalog.hotBooks();
            case "similarRecommendBooks":
                return catalog.similar(req(p, "attr"));
            case "booksGetFirst":
                return catalog.detail(req(p, "bid"), accounts.onShelf(p.get("uid"), p.get("bid")));
            case "booksChapterList":
                return catalog.chapterList(req(p, "bid"));
            case "booksChapterInfo":
                return catalog.chapterInfo(req(p, "bid"), req(p, "cid"));
            case "registerSms":
                return accounts.smsCode(req(p, "phone"), false);
            case "forgetPassword":
                return accounts.smsCode(req(p, "phone"), true);
            case "registerUserInfo":
                return accounts.register(req(p, "phone"), req(p, "password"), req(p, "code"));
            case "userInfoEditPassword":
                return accounts.editPassword(req(p, "phone"), req(p, "password"), req(p, "code"));
            case "userLogin":
                return accounts.login(req(p, "phone"), req(p, "password"));
            case "vxUserLogin":
                return accounts.wxLogin(req(p, "userData"));
            case "qqUserLogin":
                return accounts.qqLogin(req(p, "openid"), p.get("userData"));
            case "userReadingType":
                return accounts.readingType(req(p, "uid"), req(p, "reading_type"));
            case "editUserMessage":
                return accounts.editAvatar(req(p, "uid"), req(p, "user_img"));
            case "userVipUpdateStatus":
                return accounts.loginBean(accounts.user(req(p, "uid")));
            case "bookrackAdd":
                return accounts.shelfAdd(req(p, "uid"), req(p, "bid"));
            case "bookrackInfo":
                return accounts.shelfList(req(p, "uid"), p.containsKey("notpage"), page(p));
            case "bookrackDel":
                return accounts.shelfDel(req(p, "id"));
            case "userRecentlyReadCreate":
                return accounts.readAt(req(p, "uid"), req(p, "bid"), req(p, "chapterid"));
            case "userBooksRecentlyReadList":
                return accounts.recentList(req(p, "uid"));
            case "userBooksRecentlyReadDel":
                return accounts.recentDel(req(p, "uid"));
            case "addBookMark":
                return accounts.markAdd(req(p, "uid"), req(p, "bid"), req(p, "cid"));
            case "firstBookMarkInfo":
                return accounts.markList(req(p, "uid"), req(p, "bid"), page(p));
            case "delBookMark":
                return accounts.markDel(req(p, "uid"), req(p, "bid"), req(p, "cid"));
            case "userReadMessage":
                return accounts.messages(req(p, "uid"), page(p));
            case "messageReadAdd":
                return accounts.messageRead(req(p, "uid"), req(p, "y_id"));
            case "feedBack":
                return accounts.feedback(req(p, "uid"), p);
            case "bookError":
                req(p, "content");
                return accounts.bookError(req(p, "bid"), p);
            case "booksAddReadingLog":
                return accounts.readingLog(req(p, "data"));
            case "aliPayUserVip":
                return accounts.order(req(p, "uid"), req(p, "type"), false);
            case "wxPayMessageInfo":
                return accounts.order(req(p, "uid"), req(p, "type"), true);
            case "aliPayFindOrder":
                return accounts.findOrder(req(p, "out_trade_no"));
            case "vxPayInfoFind":
                return accounts.findOrder(req(p, "order_number"));
            case "payRecordFindMessage":
                return accounts.orders(req(p, "uid"), page(p));
            default:
                return null;
        }
    }

    /** The WeChat OAuth calls, answered raw (no envelope): token from the code, user info from the token. */
    private Object wx(String path, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (path.equals("/sns/oauth2/access_token")) {
            // Unlike WeChat, which also requires appid, secret and grant_type and accepts each
            // code only once and only for a few minutes, this stub ignores those parameters. It
            // turns any code that still has a letter, digit, underscore or hyphen after filtering
            // into a token, and gives the same token each time that code comes back.
            String code = p.get("code") == null ? "" : p.get("code").replaceAll("[^A-Za-z0-9_-]", "");
            if (code.isEmpty()) {
                m.put("errcode", 40029);
                m.put("errmsg", "invalid code");
                return m;
            }
            wxTokens.put("token-" + code, "wx-" + code);
            m.put("access_token", "token-" + code);
            // Tokens kept in wxTokens never expire here, although WeChat expires an access token
            // after the 7200 seconds it advertises, so a token from a code stays valid for the
            // server's whole life.
            m.put("expires_in", 7200);
            m.put("refresh_token", "refresh-" + code);
            m.put("openid", "wx-" + code);
            m.put("scope", "snsapi_userinfo");
            m.put("unionid", "union-" + code);
            return m;
        }
        if (path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(p.get("access_token"));
            if (openid == null || !openid.equals(p.get("openid"))) {
                m.put("errcode", 40001);
                m.put("errmsg", "invalid access_token");
                return m;
            }
            // WeChat's user-info reply also carries province, city, country and privilege, which
            // this stub leaves out. The sex is fixed at 1, and the nickname, avatar URL and
            // unionid all come from the openid with its "wx-" prefix removed.
            m.put("openid", openid);
            m.put("nickname", "微信用户" + openid.substring(3));
            m.put("sex", 1);
            m.put("headimgurl", base + "img/avatar-" + openid + ".png");
            m.put("unionid", "union-" + openid.substring(3));
            return m;
        }
        return null;
    }

    /** Stores the first file part of a multipart body (any part name) and answers its URL. */
    private Map<String, Object> upload(String contentType, byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        byte[] part = null;
        String headers = "";
        if (b >= 0) {
            String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length + 2;
                int next = indexOf(body, delim, start);
                int end = indexOf(body, blank, start);
                if (next < 0 || end < 0 || end > next) {
                    break;
                }
                String h = new String(body, start, end - start, StandardCharsets.UTF_8);
                if (part == null || (!headers.contains("filename=") && h.contains("filename="))) {
                    headers = h;
                    part = java.util.Arrays.copyOfRange(body, end + 4, Math.max(end + 4, next - 2));
                }
                at = next;
            }
        }
        if (part == null) {
            m.put("code", 400);
            m.put("message", "未收到文件");
            m.put("data", "");
            return m;
        }
        String ext = "bin";
        java.util.regex.Matcher fm = java.util.regex.Pattern.compile("filename=\"?[^\"\\r\\n]*\\.([A-Za-z0-9]{1,5})\"?").matcher(headers);
        if (fm.find()) {
            ext = fm.group(1).toLowerCase();
        }
        java.util.regex.Matcher tm = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
        String name = "upload-" + (++uploads) + "." + ext;
        files.put(name, part);
        fileTypes.put(name, tm.find() ? tm.group(1).trim() : "application/octet-stream");
        m.put("code", 200);
        m.put("data", base + "files/" + name);
        return m;
    }

    // ---- parameters ----

    /** Query + the `params` JSON (query or form) + plain form fields, merged into one map. */
    static Map<String, String> params(String rawQuery, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                addPair(p, pair);
            }
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            putJson(p, text);
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                addPair(p, pair);
            }
        }
        String json = p.remove("params");
        if (json != null && !json.trim().isEmpty()) {
            putJson(p, json);
        }
        return p;
    }

    private static void addPair(Map<String, String> p, String pair) {
        if (pair.isEmpty()) {
            return;
        }
        int eq = pair.indexOf('=');
        try {
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Refused(400, "参数格式错误");
        }
    }

    private static void putJson(Map<String, String> p, String json) {
        JsonObject o;
        try {
            o = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "参数格式错误");
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
    }

    static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refused(400, "缺少参数：" + key);
        }
        return v.trim();
    }

    /** The `page` parameter; absent, 0 and 1 all mean the first page. */
    static int page(Map<String, String> p) {
        String v = p.get("page");
        if (v == null || v.trim().isEmpty()) {
            return 1;
        }
        try {
            return Math.max(1, Integer.parseInt(v.trim()));
        } catch (NumberFormatException e) {
            throw new Refused(400, "参数错误：page");
        }
    }

    // ---- replies ----

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- images: a solid-colour PNG per name (banner-* wide, cover-* portrait, others square) ----

    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int w = name.startsWith("banner") ? 750 : name.startsWith("cover") ? 240 : 160;
            int h = name.startsWith("banner") ? 300 : name.startsWith("cover") ? 320 : 160;
            png = png(w, h, PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length]);
            images.put(name, png);
        }
        return png;
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        for (int y = 0; y < h; y++) {
            dz.write(row);
        }
        dz.close();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
