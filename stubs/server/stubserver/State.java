// Stand-in for the reader app's backend: its in-memory state (books, accounts, comments, messages, orders).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory state of the stand-in backend, seeded from data/*.json. Public fields so tests can assert on it. */
public final class State {

    public static final class Chapter {
        public int menuId, isVip;
        public String menuName, text;
        public long addTime; // epoch seconds
    }

    public static final class Book {
        public int bookId, typeId, attr, status, price, freeChapters, payMonthly, wholeBook, discountType;
        public int pageView, ticket, money, slammingCount, revealCount, updated;
        public String bookName, author, tags, detail;
        public String[][] chapters; // seed: [name, text]
        public transient List<Chapter> menus = new ArrayList<>();
        public Map<Integer, Integer> scores = new HashMap<>(); // uid -> 1..5
    }

    public static final class Hist {
        public int menuId;
        public String menuName, readTime;
    }

    public static final class Rec {
        public String addTime, info;
        public int amount;
        Rec(String info, int amount) { this.addTime = fmt(now()); this.info = info; this.amount = amount; }
    }

    public static final class Item {
        public String id, endTime;
        public int commodityId, haveCount;
    }

    public static final class Account {
        public int uid, gold, commonLevel, vipLevel, isVistor, sex, ticketsLeft;
        public String userName, password = "", encryptId, nickName, avatar = "", telephone = "", openid = "";
        public String registerType = "0", birthday = "", uuid, lastShareDay = "";
        public long monthlyUntil;
        public List<Integer> shelf = new ArrayList<>();
        public Map<Integer, Long> shelfTime = new HashMap<>();
        public Map<Integer, Hist> history = new HashMap<>();
        public Set<String> purchased = new HashSet<>(); // "bookId_menuId"
        public Set<Integer> quick = new HashSet<>();
        public List<Rec> consume = new ArrayList<>(), recharge = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
        public List<String> rewards = new ArrayList<>();
    }

    public static final class Comment {
        public int commentId, bookId, menuId, uid, type, supportCount, opposeCount, setTop, boutique;
        public String content, userName, time;
        public List<Comment> children = new ArrayList<>();
        public Map<Integer, Integer> votes = new HashMap<>(); // uid -> 1 up, 2 down
    }

    public static final class Msg {
        public int id, type;
        public String owner, title = "", content, addTime, reply, replyTime;
    }

    public static final class Order {
        public String orderId, way;
        public int uid, money, gold;
    }

    public String base = "http://127.0.0.1/";
    public final List<Book> books;
    public final List<Account> accounts;
    public final JsonObject site;
    public final List<Comment> comments;
    public final List<Msg> messages;
    public final Map<String, Integer> coupons;
    public final Set<String> usedCoupons = new HashSet<>();
    public final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, sentSeconds}
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, byte[]> avatars = new HashMap<>();
    public int nextId = 20000;

    State(Path dir, Gson gson) throws IOException {
        books = gson.fromJson(read(dir, "books.json"), new TypeToken<List<Book>>() {}.getType());
        accounts = gson.fromJson(read(dir, "accounts.json"), new TypeToken<List<Account>>() {}.getType());
        site = gson.fromJson(read(dir, "site.json"), JsonObject.class);
        comments = gson.fromJson(site.get("comments"), new TypeToken<List<Comment>>() {}.getType());
        messages = gson.fromJson(site.get("feedback"), new TypeToken<List<Msg>>() {}.getType());
        coupons = gson.fromJson(site.get("coupons"), new TypeToken<Map<String, Integer>>() {}.getType());
        long now = now();
        for (Book b : books) {
            b.menus = new ArrayList<>();
            for (String[] c : b.chapters) addChapter(b, c[0], c[1], now - (b.updated + b.chapters.length - b.menus.size() - 1) * 86400L);
        }
        for (Account a : accounts) {
            for (int id : a.shelf) a.shelfTime.put(id, now - 86400 * 3);
            for (Hist h : a.history.values()) h.readTime = String.valueOf((now - 7200) * 1000);
            for (Item i : a.items) i.id = String.valueOf(nextId++);
        }
        for (Comment c : comments) {
            c.time = fmt(now - 86400);
            for (Comment r : c.children) { r.commentId = nextId++; r.bookId = c.bookId; r.time = fmt(now - 3600); }
        }
        for (Msg m : messages) { m.id = nextId++; m.addTime = fmt(now - 86400 * 2); if (m.reply != null) m.replyTime = fmt(now - 86400); }
    }

    private static String read(Path dir, String name) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long seconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000)); }

    /** A time the client sent, in seconds (milliseconds are scaled down). */
    static long seconds(String v) {
        try { long t = Long.parseLong(v.trim()); return t > 100000000000L ? t / 1000 : t; } catch (Exception e) { return 0; }
    }

    String url(String rel) { return base + rel; }

    String cover(Book b) { return url("static/cover/" + b.bookId + ".png"); }

    Chapter addChapter(Book b, String name, String text, long time) {
        Chapter c = new Chapter();
        c.menuId = b.menus.size() + 1;
        c.menuName = name;
        c.text = text;
        c.isVip = c.menuId > b.freeChapters ? 1 : 0;
        c.addTime = time;
        b.menus.add(c);
        return c;
    }

    Book book(int id) {
        for (Book b : books) if (b.bookId == id) return b;
        return null;
    }

    Chapter chapter(Book b, int menuId) { return b != null && menuId >= 1 && menuId <= b.menus.size() ? b.menus.get(menuId - 1) : null; }

    /** The user an encryptId (or a uid sent under that name) stands for. */
    Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts) if (token.equals(a.encryptId) || token.equals(String.valueOf(a.uid))) return a;
        return null;
    }

    Account byName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts) if (name.equals(a.userName) || name.equals(a.telephone)) return a;
        return null;
    }

    Account byNick(String nick) {
        for (Account a : accounts) if (nick.equals(a.nickName)) return a;
        return null;
    }

    Account byUid(int uid) {
        for (Account a : accounts) if (a.uid == uid) return a;
        return null;
    }

    Account newAccount() {
        Account a = new Account();
        a.uid = accounts.isEmpty() ? 10001 : accounts.get(accounts.size() - 1).uid + 1;
        a.encryptId = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12) + a.uid;
        a.commonLevel = 1;
        a.ticketsLeft = 1;
        accounts.add(a);
        return a;
    }

    boolean monthly(Account u) { return u != null && u.monthlyUntil > now(); }

    boolean owns(Account u, Book b, Chapter c) {
        return c.isVip == 0 || (u != null && (u.purchased.contains(b.bookId + "_" + c.menuId) || (b.payMonthly == 1 && monthly(u))));
    }

    int wordCount(Book b) {
        int n = 0;
        for (Chapter c : b.menus) n += c.text.length();
        return n;
    }

    int collectCount(Book b) {
        int n = 0;
        for (Account a : accounts) if (a.shelf.contains(b.bookId)) n++;
        return n;
    }

    int orderCount(Book b) {
        int n = 0;
        for (Account a : accounts) for (String p : a.purchased) if (p.startsWith(b.bookId + "_")) n++;
        return n;
    }

    void charge(Account u, int gold, String info) {
        u.gold -= gold;
        u.consume.add(0, new Rec(info, gold));
    }

    void credit(Account u, int gold, String info) {
        u.gold += gold;
        u.recharge.add(0, new Rec(info, gold));
    }

    String typeName(int typeId) {
        for (var e : site.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("typeId").getAsInt() == typeId) return o.get("typeName").getAsString();
        }
        return "";
    }

    /** The BookInfo fields of a book, as the user u sees them (u may be null). */
    Map<String, Object> info(Book b, Account u) {
        Map<String, Object> m = new LinkedHashMap<>();
        Chapter last = b.menus.get(b.menus.size() - 1);
        int vip = 0, owned = 0, sum = 0;
        for (Chapter c : b.menus) {
            vip += c.isVip;
            if (c.isVip == 1 && u != null && u.purchased.contains(b.bookId + "_" + c.menuId)) owned++;
        }
        m.put("bookId", b.bookId);
        m.put("bookName", b.bookName);
        m.put("author", b.author);
        m.put("authorAvatar", url("static/img/author" + Math.abs(b.author.hashCode() % 100) + ".png"));
        m.put("webface", cover(b));
        m.put("img", cover(b));
        m.put("detail", b.detail);
        m.put("ftypeName", typeName(b.typeId));
        m.put("tags", b.tags);
        m.put("publishName", "本站首发");
        m.put("wordsum", String.valueOf(wordCount(b)));
        m.put("status", b.status);
        m.put("menuCount", b.menus.size());
        m.put("maxMenuId", last.menuId);
        m.put("freeMaxMenuId", b.freeChapters);
        m.put("newMenu", last.menuName);
        m.put("isNewMenuVip", last.isVip);
        m.put("updateTime", fmt(last.addTime));
        m.put("maxMenuTime", fmt(last.addTime));
        m.put("addTime", fmt(b.menus.get(0).addTime));
        for (int s : b.scores.values()) sum += s;
        m.put("score", b.scores.isEmpty() ? 0f : Math.round(sum * 20f / b.scores.size()) / 10f);
        m.put("scoreUserCount", b.scores.size());
        for (int i = 1; i <= 5; i++) {
            int n = 0;
            for (int s : b.scores.values()) if (s == i) n++;
            m.put("score_" + i + "_user", n);
        }
        m.put("isSetScore", u != null && b.scores.containsKey(u.uid) ? 1 : 0);
        m.put("pageView", b.pageView);
        m.put("uniqueVisitor", b.pageView / 3);
        m.put("hitCount", String.valueOf(b.pageView));
        int cc = 0;
        for (Comment c : comments) if (c.bookId == b.bookId && c.menuId == 0) cc++;
        m.put("commentCount", cc);
        m.put("collectionCount", String.valueOf(collectCount(b)));
        m.put("ticket", b.ticket);
        m.put("money", b.money);
        m.put("slammingCount", b.slammingCount);
        m.put("revealCount", b.revealCount);
        m.put("discountType", b.discountType);
        m.put("payMonthly", b.payMonthly);
        m.put("isAutoOrder", u != null && u.quick.contains(b.bookId) ? 1 : 0);
        m.put("vipMenuCount", vip);
        m.put("orderMenuCount", owned);
        m.put("orderCount", orderCount(b));
        return m;
    }
}
