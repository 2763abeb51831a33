// Stand-in for the reader app's backend: its comment, feedback, help, prompt and weekly-pick endpoints.
package stubserver;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.html;
import static stubserver.StubServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.Account;
import stubserver.State.Comment;
import stubserver.State.Msg;

/** Comments and votes, feedback messages, help pages, the "Me" prompt and the weekly-pick page. */
final class CommunityApi {

    static Map<String, Object> commentJson(State st, Comment c, Account viewer) {
        Account a = st.byUid(c.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.commentId);
        m.put("userId", String.valueOf(c.uid));
        m.put("userName", a != null ? a.nickName : c.userName);
        m.put("avatar", st.url("static/avatar/" + c.uid + ".png"));
        m.put("vipLevel", a != null ? a.vipLevel : 0);
        m.put("commonLevel", a != null ? a.commonLevel : 0);
        m.put("content", c.content);
        m.put("bookId", String.valueOf(c.bookId));
        m.put("menuId", String.valueOf(c.menuId));
        m.put("commentTime", c.time);
        m.put("type", c.type);
        m.put("label", "评论");
        m.put("channel", 1);
        m.put("setTop", c.setTop);
        m.put("boutique", c.boutique);
        m.put("supportCount", c.supportCount);
        m.put("opposeCount", c.opposeCount);
        Integer vote = viewer == null ? null : c.votes.get(viewer.uid);
        m.put("isSupport", vote != null && vote == 1);
        m.put("isOppose", vote != null && vote == 2);
        List<Map<String, Object>> kids = new ArrayList<>();
        for (Comment k : c.children) kids.add(commentJson(st, k, viewer));
        m.put("commentChild", kids);
        m.put("replyCount", c.children.size());
        if (!c.children.isEmpty()) {
            Map<String, Object> last = kids.get(kids.size() - 1);
            m.put("lastReply", last.get("content"));
            m.put("lastReplyTime", last.get("commentTime"));
            m.put("lastReplyUserName", last.get("userName"));
        }
        return m;
    }

    private static Comment find(State st, int id) {
        for (Comment c : st.comments) if (c.commentId == id) return c;
        return null;
    }

    /** Whose feedback thread a request belongs to: the user, else the device. */
    private static String owner(StubServer.Req q) {
        Account u = q.user();
        return u != null ? "u" + u.uid : "d" + q.s("imei");
    }

    static void register(StubServer s) {
        State st = s.st;

        s.on("Comment/menuCommentList", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : st.comments) if (c.bookId == q.i("bookId", 0) && c.menuId == q.i("menuId", 0) && c.menuId > 0) out.add(commentJson(st, c, q.user()));
            return ok(q.page(out));
        });

        s.on("Comment/commentList", q -> {
            List<Comment> list = new ArrayList<>();
            for (Comment c : st.comments) if (c.bookId == q.i("bookId", 0) && c.menuId == 0) list.add(c);
            list.sort(Comparator.comparingInt((Comment c) -> c.setTop).thenComparing(c -> c.time).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Comment c : q.page(list)) out.add(commentJson(st, c, q.user()));
            return ok(out);
        });

        s.on("Comment/getUserCommentList", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) if (st.comments.get(i).uid == u.uid) out.add(commentJson(st, st.comments.get(i), u));
            return ok(q.page(out));
        });

        s.on("Comment/setUserHandle", q -> {
            Account u = q.user();
            Comment c = find(st, q.i("cid", 0));
            int h = q.i("hType", 0);
            if (u == null || c == null || h < 1 || h > 4) return fail("操作失败");
            Integer had = c.votes.get(u.uid);
            int want = h == 1 || h == 3 ? 1 : 2;
            if (h >= 3) { // cancel a vote
                if (had == null || had != want) return fail("操作失败");
                c.votes.remove(u.uid);
                if (want == 1) c.supportCount--; else c.opposeCount--;
                return ok(want == 1 ? "cancelZan" : "cancelCai");
            }
            String name = want == 1 ? "Zan" : "Cai";
            if (had != null && had == want) return ok("repeat" + name);
            if (had != null) { if (had == 1) c.supportCount--; else c.opposeCount--; }
            if (want == 1) c.supportCount++; else c.opposeCount++;
            c.votes.put(u.uid, want);
            return ok((had == null ? "success" : "change") + name);
        });

        s.on("Comment/addChildComment", q -> {
            Account u = q.user();
            Comment c = find(st, q.i("commentId", 0));
            String text = q.txt("content");
            if (u == null) return fail("请先登录");
            if (c == null) return fail("评论不存在");
            if (text.length() < 5) return fail("回复内容不能少于5个字");
            Comment r = new Comment();
            r.commentId = st.nextId++;
            r.bookId = c.bookId;
            r.uid = u.uid;
            r.content = text;
            r.time = State.fmt(State.now());
            c.children.add(r);
            return ok("回复成功");
        });

        s.on("User/add_msg", q -> {
            String text = q.txt("content");
            if (text.isEmpty()) return fail("反馈内容不能为空");
            Msg m = new Msg();
            m.id = st.nextId++;
            m.owner = owner(q);
            m.type = q.i("type", 2);
            m.title = q.txt("title");
            m.content = text;
            m.addTime = State.fmt(State.now());
            st.messages.add(m);
            return ok(m.type == 5 ? "感谢您的反馈，我们会尽快修正本章内容" : "感谢您的反馈，客服会尽快回复");
        });

        s.on("User/msg_list", q -> {
            String who = owner(q);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Msg m : st.messages) {
                if (!who.equals(m.owner)) continue;
                out.add(Map.of("type", 1, "content", m.content, "re_content", "", "addTime", m.addTime, "editTime", m.addTime));
                if (m.reply != null) out.add(Map.of("type", 2, "content", m.reply, "re_content", m.reply, "addTime", m.replyTime, "editTime", m.replyTime));
            }
            return ok(out);
        });

        s.on("User/newhelpIndex", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("help")) {
                JsonObject h = e.getAsJsonObject();
                boolean msg = h.get("isMessage").getAsInt() == 1;
                out.add(Map.of("title", h.get("title").getAsString(), "isMessage", msg ? "1" : "0",
                        "url", msg ? "" : st.url("User/helpDetail?id=" + h.get("id").getAsInt())));
            }
            return ok(out);
        });

        s.on("User/helpDetail", q -> {
            for (JsonElement e : st.site.getAsJsonArray("help")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("id").getAsInt() == q.i("id", 0) && h.has("body")) return html(esc(h.get("title").getAsString()), "<p>" + esc(h.get("body").getAsString()) + "</p>");
            }
            return new StubServer.Reply(404, "text/html; charset=utf-8", "<p>没有这篇帮助</p>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        s.on("User/getPrompt", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            String since = State.fmt(State.seconds(q.s("last_time")));
            boolean news = false;
            for (Msg m : st.messages) news |= ("u" + u.uid).equals(m.owner) && m.reply != null && m.replyTime.compareTo(since) > 0;
            int replies = 0;
            for (Comment c : st.comments) if (c.uid == u.uid) for (Comment r : c.children) if (r.uid != u.uid && r.time.compareTo(since) > 0) replies++;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[] {"is_commodity", "has_channelGift", "has_tack", "is_recharge", "is_vip", "is_help", "is_writing"}) m.put(k, "0");
            m.put("has_news", news ? "1" : "0");
            m.put("is_vip", st.monthly(u) ? "1" : "0");
            m.put("vip_msg", st.monthly(u) ? "包月有效期至" + State.fmt(u.monthlyUntil) : "");
            m.put("system_notice", 0);
            m.put("message_notice", 0);
            m.put("reply_notice", replies);
            return ok(m);
        });

        s.on("User/redpoint", q -> { // content: time (ms) of the user's newest reply, for the red dot on "我的"
            Account u = q.user();
            if (u == null) return fail("请先登录");
            String last = "";
            for (Msg m : st.messages) if (("u" + u.uid).equals(m.owner) && m.replyTime != null && m.replyTime.compareTo(last) > 0) last = m.replyTime;
            for (Comment c : st.comments) if (c.uid == u.uid) for (Comment r : c.children) if (r.uid != u.uid && r.time.compareTo(last) > 0) last = r.time;
            return ok(last.isEmpty() ? "0" : String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last).getTime()));
        });

        s.on("Special/weekIndex", q -> {
            List<State.Book> books = new ArrayList<>();
            for (State.Book b : st.books) if (q.i("attr", 0) <= 0 || b.attr == q.i("attr", 0)) books.add(b);
            books.sort(Comparator.comparingInt((State.Book b) -> b.ticket).reversed());
            StringBuilder b = new StringBuilder("<ol>");
            for (State.Book k : books) b.append("<li>").append(esc(k.bookName)).append(" · ").append(esc(k.author)).append(" · ").append(k.ticket).append("票</li>");
            return html("本周精选", b.append("</ol>").toString());
        });
    }
}
