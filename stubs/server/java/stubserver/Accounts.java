// Stand-in backend for the app's HTTP API: per-user state in memory — accounts and sign-in, SMS codes, shelf,
// recent reading, bookmarks, message read state, feedback/error/reading logs and unpaid VIP orders.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Accounts {
    static class User {
        String uid, phone = "", password = "", openid = "", nickname = "", headimgurl = "", vip = "0", vipExpire = "", readingType = "";
    }

    static class Shelf {
        String id, uid, bid, cid = "", read = "0%";
        long time;
    }

    /** A recent-reading entry or a bookmark. */
    static class Read {
        String uid, bid, cid;
        long time;
    }

    static class Order {
        String no, uid, name, price, payType, created;
    }

    private final Catalog catalog;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Shelf> shelf = new ArrayList<>();
    private final List<Read> recent = new ArrayList<>();
    private final List<Read> marks = new ArrayList<>();
    private final Set<String> readMessages = new HashSet<>();
    private final List<Order> orders = new ArrayList<>();
    /** The SMS code last sent, by "register:" or "reset:" and the phone. */
    private final Map<String, String> codes = new HashMap<>();
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final List<Map<String, String>> bookErrors = new ArrayList<>();
    final List<String> readingLogs = new ArrayList<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private int nextShelfId = 1;
    private int nextOrder = 1;

    Accounts(JsonObject seed, Catalog catalog) {
        this.catalog = catalog;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsString();
            u.phone = o.get("user_phone").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.headimgurl = o.get("headimgurl").getAsString();
            u.vip = o.get("vip").getAsString();
            u.vipExpire = o.get("vip_expire_time").getAsString();
            u.readingType = o.get("reading_type").getAsString();
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users ----

    User user(String uid) {
        User u = uid == null ? null : users.get(uid.trim());
        if (u == null) {
            throw new StubServer.Refused(404, "用户不存在");
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        users.put(u.uid, u);
        return u;
    }

    /** LoginBean: every field a string. */
    Map<String, Object> loginBean(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("user_phone", u.phone);
        m.put("vip", u.vip);
        m.put("vip_expire_time", u.vipExpire);
        m.put("nickname", u.nickname);
        m.put("headimgurl", u.headimgurl);
        m.put("reading_type", u.readingType);
        return m;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Refused(400, "手机号格式不正确");
        }
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 10) {
            throw new StubServer.Refused(400, "密码长度应为6-10位");
        }
    }

    /**
     * A new 6-digit code for the phone (`reset`: the phone must be registered, else it must not be), kept for the
     * register or reset call, which must carry it.
     */
    Map<String, Object> smsCode(String phone, boolean reset) {
        checkPhone(phone);
        if (reset && byPhone(phone) == null) {
            throw new StubServer.Refused(404, "该手机号未注册");
        }
        if (!reset && byPhone(phone) != null) {
            throw new StubServer.Refused(400, "该手机号已注册");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", String.format("%06d", random.nextInt(1000000)));
        codes.put((reset ? "reset:" : "register:") + phone, (String) m.get("code"));
        return m;
    }

    /** The code must be the one last sent for this use; a request that succeeds uses it up. */
    private void checkCode(String key, String code) {
        if (!code.equals(codes.get(key))) {
            throw new StubServer.Refused(400, "验证码不正确");
        }
    }

    String register(String phone, String password, String code) {
        checkPhone(phone);
        if (byPhone(phone) != null) {
            throw new StubServer.Refused(400, "该手机号已注册");
        }
        checkCode("register:" + phone, code);
        checkPassword(password);
        codes.remove("register:" + phone);
        User u = newUser();
        u.phone = phone;
        u.password = password;
        return u.uid;
    }

    String editPassword(String phone, String password, String code) {
        User u = byPhone(phone);
        if (u == null) {
            throw new StubServer.Refused(404, "该手机号未注册");
        }
        checkCode("reset:" + phone, code);
        checkPassword(password);
        codes.remove("reset:" + phone);
        u.password = password;
        return "";
    }

    Map<String, Object> login(String phone, String password) {
        User u = byPhone(phone);
        if (u == null) {
            throw new StubServer.Refused(404, "该手机号未注册");
        }
        if (!u.password.equals(password)) {
            throw new StubServer.Refused(400, "密码错误");
        }
        return loginBean(u);
    }

    /** WeChat sign-in: userData is the JSON of the WeChat user info; the user is keyed by its openid. */
    Map<String, Object> wxLogin(String userData) {
        JsonObject info = json(userData, "userData");
        if (!info.has("openid") || info.get("openid").getAsString().isEmpty()) {
            throw new StubServer.Refused(400, "缺少参数：openid");
        }
        return socialLogin("wx:" + info.get("openid").getAsString(), str(info, "nickname"), str(info, "headimgurl"), "微信用户");
    }

    /** QQ sign-in: openid plus the raw QQ user info JSON (nickname, figureurl_qq_2 / figureurl_qq_1). */
    Map<String, Object> qqLogin(String openid, String userData) {
        JsonObject info = userData == null || userData.trim().isEmpty() ? new JsonObject() : json(userData, "userData");
        String avatar = str(info, "figureurl_qq_2").isEmpty() ? str(info, "figureurl_qq_1") : str(info, "figureurl_qq_2");
        return socialLogin("qq:" + openid, str(info, "nickname"), avatar, "QQ用户");
    }

    private Map<String, Object> socialLogin(String key, String nickname, String avatar, String fallbackName) {
        for (User u : users.values()) {
            if (u.openid.equals(key)) {
                return loginBean(u);
            }
        }
        User u = newUser();
        u.openid = key;
        u.nickname = nickname.isEmpty() ? fallbackName : nickname;
        u.headimgurl = avatar;
        return loginBean(u);
    }

    Map<String, Object> readingType(String uid, String type) {
        User u = user(uid);
        if (!type.equals("1") && !type.equals("2")) {
            throw new StubServer.Refused(400, "参数错误：reading_type");
        }
        u.readingType = type;
        return loginBean(u);
    }

    String editAvatar(String uid, String url) {
        user(uid).headimgurl = url;
        return "";
    }

    // ---- shelf ----

    boolean onShelf(String uid, String bid) {
        return findShelf(uid, bid) != null;
    }

    private Shelf findShelf(String uid, String bid) {
        for (Shelf s : shelf) {
            if (s.uid.equals(uid) && s.bid.equals(bid)) {
                return s;
            }
        }
        return null;
    }

    /** How many shelves hold each book (feeds the CollectList ranking). */
    Map<String, Integer> shelfCounts() {
        Map<String, Integer> m = new HashMap<>();
        for (Shelf s : shelf) {
            m.put(s.bid, m.getOrDefault(s.bid, 0) + 1);
        }
        return m;
    }

    /** Adds the book; answers the new shelf-record id. */
    String shelfAdd(String uid, String bid) {
        user(uid);
        Catalog.Book b = catalog.book(bid);
        if (onShelf(uid, bid)) {
            throw new StubServer.Refused(400, "该书已在书架");
        }
        Shelf s = new Shelf();
        s.id = String.valueOf(nextShelfId++);
        s.uid = uid;
        s.bid = bid;
        s.time = now();
        Read r = findRead(recent, uid, bid, null);
        if (r != null) {
            progress(s, b, r.cid, r.time);
        }
        shelf.add(s);
        return s.id;
    }

    private void progress(Shelf s, Catalog.Book b, String cid, long time) {
        s.cid = cid;
        s.read = catalog.chapterNo(b, cid) * 100 / b.chapters + "%";
        s.time = time;
    }

    /** With `notpage` a bare list of BookShelfBean, else the paged bean. */
    Object shelfList(String uid, boolean notPage, int page) {
        user(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Shelf s : shelf) {
            if (s.uid.equals(uid)) {
                Catalog.Book b = catalog.book(s.bid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.id);
                m.put("book_id", s.bid);
                m.put("book_name", b.text("Name"));
                m.put("book_img", catalog.card(b).get("pic"));
                m.put("read_chapter", s.read);
                m.put("last_time", s.time);
                m.put("books_class", b.text("category_name"));
                m.put("atpresent_chapter", s.cid);
                m.put("LatestSectionName", catalog.chapterName(b, b.chapters));
                m.put("chapter_count", String.valueOf(b.chapters));
                m.put("Introduce", b.text("Introduce"));
                m.put("BookStatus", b.text("BookStatus"));
                list.add(m);
            }
        }
        return notPage ? list : Catalog.paged(list, page);
    }

    /** `ids`: comma-joined shelf-record ids. */
    String shelfDel(String ids) {
        Set<String> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            wanted.add(id.trim());
        }
        int before = shelf.size();
        shelf.removeIf(s -> wanted.contains(s.id));
        if (shelf.size() == before) {
            throw new StubServer.Refused(404, "未找到要删除的书籍");
        }
        return "";
    }

    // ---- recent reading ----

    private static Read findRead(List<Read> list, String uid, String bid, String cid) {
        for (Read r : list) {
            if (r.uid.equals(uid) && r.bid.equals(bid) && (cid == null || r.cid.equals(cid))) {
                return r;
            }
        }
        return null;
    }

    String readAt(String uid, String bid, String cid) {
        user(uid);
        Catalog.Book b = catalog.book(bid);
        catalog.chapterNo(b, cid);
        Read r = findRead(recent, uid, bid, null);
        if (r == null) {
            r = new Read();
            r.uid = uid;
            r.bid = bid;
            recent.add(r);
        }
        r.cid = cid;
        r.time = now();
        Shelf s = findShelf(uid, bid);
        if (s != null) {
            progress(s, b, cid, r.time);
        }
        return "";
    }

    /** RecentReadBean list, latest first. */
    List<Map<String, Object>> recentList(String uid) {
        user(uid);
        List<Read> mine = new ArrayList<>();
        for (Read r : recent) {
            if (r.uid.equals(uid)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Read r : mine) {
            Catalog.Book b = catalog.book(r.bid);
            Map<String, Object> m = catalog.card(b);
            m.put("last_time", r.time);
            m.put("chaptername", catalog.chapterName(b, catalog.chapterNo(b, r.cid)));
            m.put("bookrack_isnull", onShelf(uid, r.bid) ? "yes" : "no");
            list.add(m);
        }
        return list;
    }

    String recentDel(String uid) {
        user(uid);
        recent.removeIf(r -> r.uid.equals(uid));
        return "";
    }

    // ---- bookmarks ----

    String markAdd(String uid, String bid, String cid) {
        user(uid);
        catalog.chapterNo(catalog.book(bid), cid);
        if (findRead(marks, uid, bid, cid) != null) {
            throw new StubServer.Refused(400, "该章节已添加书签");
        }
        Read r = new Read();
        r.uid = uid;
        r.bid = bid;
        r.cid = cid;
        r.time = now();
        marks.add(0, r);
        return "";
    }

    /** MarkFirstBean, newest first. */
    Map<String, Object> markList(String uid, String bid, int page) {
        user(uid);
        Catalog.Book b = catalog.book(bid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Read r : marks) {
            if (r.uid.equals(uid) && r.bid.equals(bid)) {
                int k = catalog.chapterNo(b, r.cid);
                String text = catalog.chapterText(b, k);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cid", r.cid);
                m.put("c_name", catalog.chapterName(b, k));
                m.put("c_content", text.substring(0, Math.min(40, text.length())));
                m.put("add_time", r.time);
                list.add(m);
            }
        }
        return Catalog.paged(list, page);
    }

    String markDel(String uid, String bid, String cid) {
        Read r = findRead(marks, uid, bid, cid);
        if (r == null) {
            throw new StubServer.Refused(404, "书签不存在");
        }
        marks.remove(r);
        return "";
    }

    // ---- messages ----

    /** MessageListBean, newest first, with this user's read state. */
    Map<String, Object> messages(String uid, int page) {
        user(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalog.seed.getAsJsonArray("messages")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                m.put(f.getKey(), f.getValue().getAsString());
            }
            m.put("user_read", readMessages.contains(uid + "/" + m.get("id")) ? "yes" : "no");
            list.add(0, m);
        }
        return Catalog.paged(list, page);
    }

    String messageRead(String uid, String id) {
        user(uid);
        for (JsonElement e : catalog.seed.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                readMessages.add(uid + "/" + id);
                return "";
            }
        }
        throw new StubServer.Refused(404, "消息不存在");
    }

    // ---- logs ----

    String feedback(String uid, Map<String, String> p) {
        user(uid);
        String content = p.get("content") == null ? "" : p.get("content").trim();
        String files = p.get("file_path") == null ? "" : p.get("file_path").trim();
        if (content.isEmpty() && (files.isEmpty() || files.equals("{}"))) {
            throw new StubServer.Refused(400, "请输入问题描述或者上传图片");
        }
        feedbacks.add(new LinkedHashMap<>(p));
        return "";
    }

    /** `content` is required by the caller; the whole report is kept. */
    String bookError(String bid, Map<String, String> p) {
        catalog.book(bid);
        bookErrors.add(new LinkedHashMap<>(p));
        return "";
    }

    String readingLog(String data) {
        json(data, "data");
        readingLogs.add(data);
        return "";
    }

    // ---- VIP orders: created, listed, never paid ----

    Object order(String uid, String type, boolean wx) {
        user(uid);
        JsonObject plan = catalog.plan(type);
        Order o = new Order();
        o.no = (wx ? "WX" : "ALI") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        o.uid = uid;
        o.name = plan.get("pay_name").getAsString();
        o.price = plan.get("pay_price").getAsString();
        o.payType = wx ? "微信支付" : "支付宝";
        o.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("out_trade_no", o.no);
        if (wx) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("partnerid", "stub-partner");
            pay.put("prepayid", "prepay-" + o.no);
            pay.put("noncestr", Long.toHexString(random.nextLong()));
            pay.put("timestamp", String.valueOf(now()));
            // The sign is fixed text, not a signature made with a merchant key, so WeChat Pay,
            // which verifies it, cannot complete this order.
            pay.put("sign", "unsigned");
            m.put("pay_data", pay);
        } else {
            // Unlike a real alipay.trade.app.pay order string, this one has no signature and puts
            // the order fields at top level rather than inside biz_content, so Alipay cannot take
            // payment for it.
            m.put("alipay", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.no
                    + "&total_amount=" + o.price + "&subject=" + o.name + "&sign=unsigned");
        }
        return m;
    }

    /** Known orders are never paid. */
    Object findOrder(String no) {
        for (Order o : orders) {
            if (o.no.equals(no)) {
                throw new StubServer.Refused(400, "订单未支付");
            }
        }
        throw new StubServer.Refused(404, "订单不存在");
    }

    Map<String, Object> orders(String uid, int page) {
        user(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.uid.equals(uid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("out_trade_no", o.no);
                m.put("pay_name", o.name);
                m.put("pay_price", o.price);
                m.put("pay_type", o.payType);
                m.put("status", "未支付");
                m.put("create_time", o.created);
                list.add(0, m);
            }
        }
        return Catalog.paged(list, page);
    }

    // ---- helpers ----

    private static JsonObject json(String text, String name) {
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.Refused(400, "参数格式错误：" + name);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }
}
