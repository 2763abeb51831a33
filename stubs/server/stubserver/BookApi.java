// Stand-in for the reader app's backend: its book, discovery, shelf, history and chapter-text endpoints.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

import stubserver.State.Account;
import stubserver.State.Book;
import stubserver.State.Chapter;

/** Version, discovery (feed, banner, topics, search, ranks, categories), book detail and score, shelf, progress, reading. */
final class BookApi {

    private static List<Map<String, Object>> infos(State st, List<Book> books, Account u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Book b : books) out.add(st.info(b, u));
        return out;
    }

    /** Books matching the rank/category filters, sorted by an order of BookRankConstants (largest first). */
    static List<Book> query(State st, StubServer.Req q) {
        int type = q.i("type_id", 0), attr = q.i("attr", 0), status = q.i("book_status", 0), vip = q.i("vip_status", -1);
        int minWords = q.i("gt_word_count", 0);
        List<Book> out = new ArrayList<>();
        for (Book b : st.books) {
            boolean paid = b.freeChapters < b.menus.size();
            if ((type > 0 && b.typeId != type) || (attr > 0 && b.attr != attr) || (status > 0 && b.status != status)
                    || (vip == 0 && paid) || (vip == 1 && !paid) || st.wordCount(b) < minWords) continue;
            out.add(b);
        }
        ToLongFunction<Book> key;
        switch (q.i("order", 2)) {
            case 1: key = b -> b.menus.get(b.menus.size() - 1).addTime; break;
            case 3: case 9: key = st::collectCount; break;
            case 4: case 7: key = b -> b.ticket; break;
            case 5: key = st::wordCount; break;
            case 8: key = st::orderCount; break;
            case 10: key = b -> b.menus.get(0).addTime; break;
            default: key = b -> b.pageView;
        }
        out.sort(Comparator.comparingLong(key).reversed());
        return out;
    }

    /** The user's shelf, newest first, with update flags and the last read position. */
    static List<Map<String, Object>> shelf(State st, Account u, long lastTime) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = u.shelf.size() - 1; i >= 0; i--) {
            Book b = st.book(u.shelf.get(i));
            Map<String, Object> m = st.info(b, u);
            State.Hist h = u.history.get(b.bookId);
            int newer = 0;
            for (Chapter c : b.menus) if (c.addTime > lastTime) newer++;
            m.put("isNewUpdate", lastTime > 0 && newer > 0 ? 1 : 0);
            m.put("updateMenuCount", String.valueOf(newer));
            m.put("collectTime", State.fmt(u.shelfTime.get(b.bookId)));
            // The client orders the shelf by historyReadTime, else addTime, both read as milliseconds.
            m.put("addTime", String.valueOf(u.shelfTime.get(b.bookId) * 1000));
            if (h != null) {
                m.put("historyMenuId", String.valueOf(h.menuId));
                m.put("historyMenuName", h.menuName);
                m.put("historyReadTime", h.readTime);
            }
            int unread = b.menus.size() - (h == null ? 0 : h.menuId);
            m.put("unReadInfo", unread > 0 ? unread + "章未读" : "");
            out.add(m);
        }
        return out;
    }

    /** Book/content and Book/downloadContent: the chapter text when free, owned or (content only) bought now by auto-buy. */
    private static StubServer.Reply chapterText(State st, StubServer.Req q, boolean mayAutoBuy) {
        Book b = st.book(q.i("bookId", 0));
        Chapter c = st.chapter(b, q.i("menuId", 0));
        if (c == null) return fail("章节不存在");
        Account u = q.user();
        if (!st.owns(u, b, c)) {
            if (u == null) return fail("no_login", "no_login");
            if (!mayAutoBuy || !"1".equals(q.s("isautobuy"))) return fail("no_order", "本章为VIP章节，请订阅后阅读");
            StubServer.Reply short_ = MoneyApi.buy(st, u, b, List.of(c), true);
            if (short_ != null) return short_;
        }
        return ok(c.text);
    }

    private static Map<String, Object> featured(State st, JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", o.get("bookId").getAsString());
        m.put("endTime", String.valueOf(State.now() + o.get("days").getAsLong() * 86400));
        m.put("url", st.url(o.get("url").getAsString()));
        m.put("recommendId", o.get("recommendId").getAsInt());
        m.put("webface", st.url("static/img/" + o.get("img").getAsString() + ".png"));
        m.put("type", o.get("type").getAsString());
        return m;
    }

    static void register(StubServer s) {
        State st = s.st;

        s.on("Version/getNewVersion", q -> {
            JsonObject v = st.site.getAsJsonObject("version");
            if (v.get("versionCode").getAsInt() <= q.i("versionCode", 0)) return ok("");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versionCode", v.get("versionCode").getAsInt());
            m.put("versionName", v.get("versionName").getAsString());
            m.put("downloadUrl", st.url("static/apk/reader.apk"));
            m.put("updateLog", v.get("updateLog").getAsString());
            m.put("is_coerce", v.get("is_coerce").getAsInt());
            return ok(m);
        });

        s.on("Index/index", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("recommend")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> m = st.info(st.book(o.get("bookId").getAsInt()), q.user());
                m.put("title", o.get("title").getAsString());
                m.put("content", o.get("content").getAsString());
                m.put("recommendId", o.get("recommendId").getAsString());
                m.put("img", st.url("static/img/rec" + o.get("recommendId").getAsString() + ".png"));
                out.add(m);
            }
            return ok(q.page(out));
        });

        s.on("Index/banner", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("banners")) {
                Map<String, Object> m = st.info(st.book(e.getAsJsonObject().get("bookId").getAsInt()), q.user());
                m.put("img", st.url("static/img/" + e.getAsJsonObject().get("img").getAsString() + ".png"));
                out.add(m);
            }
            return ok(out);
        });

        s.on("Special/index", q -> {
            JsonObject t = st.site.getAsJsonObject("topics");
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("img", st.url("static/img/" + t.getAsJsonObject("top").get("img").getAsString() + ".png"));
            top.put("title", t.getAsJsonObject("top").get("title").getAsString());
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", o.get("title").getAsString());
                m.put("content", o.get("content").getAsString());
                m.put("img", st.url("static/img/" + o.get("img").getAsString() + ".png"));
                List<Book> books = new ArrayList<>();
                for (JsonElement id : o.getAsJsonArray("bookIds")) books.add(st.book(id.getAsInt()));
                m.put("bookList", infos(st, books, q.user()));
                list.add(m);
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("top", top);
            model.put("list", list);
            return ok(model);
        });

        s.on("Index/newWelcomeRecommend", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("welcome")) out.add(featured(st, e));
            return ok(out);
        });

        s.on("Index/outRecommend", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("exit")) out.add(featured(st, e));
            return ok(out);
        });

        s.on("Search/index", q -> {
            List<Book> hot = new ArrayList<>(st.books);
            hot.sort(Comparator.comparingInt((Book b) -> b.pageView).reversed());
            return ok(infos(st, hot.subList(0, Math.min(6, hot.size())), q.user()));
        });

        s.on("Search/searchlist", q -> {
            String key = q.txt("key").toLowerCase();
            List<Book> found = new ArrayList<>();
            if (!key.isEmpty()) for (Book b : st.books) {
                String hay = (b.bookName + " " + b.author + " " + b.tags + " " + st.typeName(b.typeId)).toLowerCase();
                if (hay.contains(key)) found.add(b);
            }
            return ok(infos(st, q.page(found), q.user()));
        });

        s.on("Rank/bookList", q -> ok(infos(st, q.page(query(st, q)), q.user())));
        s.on("Rank/bookRankList", q -> ok(infos(st, q.page(query(st, q)), q.user())));
        s.on("Book/getBookListByType", q -> ok(infos(st, q.page(query(st, q)), q.user())));
        s.on("Book/typeCount", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Book> held = query(st, q);
            for (JsonElement e : st.site.getAsJsonArray("categories")) {
                Map<String, Object> m = new LinkedHashMap<>();
                int typeId = e.getAsJsonObject().get("typeId").getAsInt();
                m.put("typeId", String.valueOf(typeId));
                m.put("typeName", st.typeName(typeId));
                m.put("count", held.stream().filter(b -> b.typeId == typeId).count());
                out.add(m);
            }
            return ok(out);
        });

        s.on("Book/detail", q -> {
            Book b = st.book(q.i("bookId", 0));
            if (b == null) return fail("书籍不存在");
            b.pageView++;
            Map<String, Object> m = st.info(b, q.user());
            for (JsonElement e : st.site.getAsJsonArray("recommend")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("recommendId").getAsString().equals(q.s("recommendId"))) m.put("recommend", o.get("content").getAsString());
            }
            return ok(m);
        });

        s.on("Book/guesslike", q -> {
            Book b = st.book(q.i("bookId", 0));
            List<Book> like = new ArrayList<>();
            for (Book o : st.books) if (b != null && o != b && (o.typeId == b.typeId || o.attr == b.attr)) like.add(o);
            for (Book o : st.books) if (o != b && !like.contains(o)) like.add(o);
            return ok(infos(st, q.page(like), q.user()));
        });

        s.on("Book/authorBookList", q -> {
            Book b = st.book(q.i("book_id", q.i("bookId", 0)));
            if (b == null) return fail("书籍不存在");
            List<Book> same = new ArrayList<>();
            for (Book o : st.books) if (o != b && o.author.equals(b.author)) same.add(o);
            return ok(infos(st, same, q.user()));
        });

        s.on("Book/bookEndRecommend", q -> {
            JsonElement next = st.site.getAsJsonObject("endRecommend").get(q.s("bookId"));
            return next == null ? fail("暂无推荐") : ok(st.info(st.book(next.getAsInt()), q.user()));
        });

        s.on("Book/contentRecommend", q -> {
            for (JsonElement e : st.site.getAsJsonArray("contentRecommend")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("bookId").getAsInt() != q.i("bookId", 0)) return ok(o.toString());
            }
            return fail("暂无推荐");
        });

        s.on("Book/setBookScore", q -> {
            Account u = q.user();
            Book b = st.book(q.i("book_id", 0));
            int score = q.i("score", 0);
            if (u == null) return fail("请先登录");
            if (b == null || score < 1 || score > 5) return fail("评分无效");
            if (b.scores.containsKey(u.uid)) return fail("您已经评过分了");
            b.scores.put(u.uid, score);
            return ok("评分成功");
        });

        s.on("Book/directory", q -> {
            Book b = st.book(q.i("bookId", 0));
            if (b == null) return fail("书籍不存在");
            Account u = q.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Chapter c : b.menus) {
                int comments = 0;
                for (State.Comment k : st.comments) if (k.bookId == b.bookId && k.menuId == c.menuId) comments++;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("menuId", c.menuId);
                m.put("menuName", c.menuName);
                m.put("isVip", c.isVip);
                m.put("hasOrder", c.isVip == 1 && st.owns(u, b, c) ? 1 : 0);
                m.put("addTime", State.fmt(c.addTime).substring(0, 10));
                m.put("commentCount", String.valueOf(comments));
                m.put("contentLittle", c.text.substring(0, Math.min(20, c.text.length())));
                m.put("bookId", b.bookId);
                out.add(m);
            }
            return ok(out);
        });

        s.on("Book/content", q -> chapterText(st, q, true));
        s.on("Book/downloadContent", q -> chapterText(st, q, false));

        s.on("BookCollect/bookcollectlist", q -> {
            Account u = q.user();
            return u == null ? fail("请先登录") : ok(shelf(st, u, State.seconds(q.s("last_time"))));
        });

        s.on("BookCollect/addbookcollect", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            if (u == null) return fail("请先登录");
            if (b == null) return fail("书籍不存在");
            if (!u.shelf.contains(b.bookId)) {
                u.shelf.add(b.bookId);
                u.shelfTime.put(b.bookId, State.now());
            }
            return ok(shelf(st, u, 0));
        });

        s.on("BookCollect/delbookcollect", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            boolean removed = false;
            for (String id : q.s("bookId").split(",")) removed |= u.shelf.remove(Integer.valueOf(id.trim().isEmpty() ? "0" : id.trim()));
            return removed ? ok(shelf(st, u, State.seconds(q.s("last_time")))) : fail("书架中没有这本书");
        });

        s.on("BookCollect/bookUpdateAlert", q -> {
            Account u = q.user();
            long since = State.seconds(q.s("last_time"));
            int n = 0;
            if (u != null) for (int id : u.shelf) if (st.book(id).menus.get(st.book(id).menus.size() - 1).addTime > since) n++;
            return ok(String.valueOf(n));
        });

        s.on("BookHistory/addBookHistory", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            List<JsonObject> rows = new ArrayList<>();
            if (!q.s("historyData").isEmpty()) {
                for (JsonElement e : StubServer.GSON.fromJson(q.s("historyData"), com.google.gson.JsonArray.class)) rows.add(e.getAsJsonObject());
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("book_id", q.s("book_id"));
                o.addProperty("menu_id", q.s("menu_id"));
                o.addProperty("menu_name", q.s("menu_name"));
                o.addProperty("read_time", q.s("read_time"));
                rows.add(o);
            }
            for (JsonObject o : rows) {
                Book b = st.book(o.has("book_id") && o.get("book_id").getAsString().matches("\\d+") ? o.get("book_id").getAsInt() : 0);
                if (b == null || !o.has("menu_id") || !o.get("menu_id").getAsString().matches("\\d+")) continue;
                State.Hist h = new State.Hist();
                h.menuId = o.get("menu_id").getAsInt();
                String name = o.has("menu_name") ? o.get("menu_name").getAsString() : "";
                try { h.menuName = name.contains("%") ? java.net.URLDecoder.decode(name, "UTF-8") : name; } catch (Exception e) { h.menuName = name; }
                String time = o.has("read_time") ? o.get("read_time").getAsString() : "";
                h.readTime = time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time;
                u.history.put(b.bookId, h);
            }
            return ok("1");
        });
    }
}
