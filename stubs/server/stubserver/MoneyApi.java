// Stand-in for the reader app's backend: its gold, order, ticket, reward, commodity and recharge endpoints.
package stubserver;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.html;
import static stubserver.StubServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.State.Account;
import stubserver.State.Book;
import stubserver.State.Chapter;

/** Gold: chapter orders, auto-buy list, monthly card, coupons, ledgers, tickets, rewards, commodities, recharge pages. */
final class MoneyApi {

    static final String NO_MONEY = "金币余额不足，请先充值";

    /** Charges u for the chapters not yet owned; null when done, else the no_money reply (nothing charged). */
    static StubServer.Reply buy(State st, Account u, Book b, List<Chapter> chapters, boolean auto) {
        int cost = 0;
        List<Chapter> todo = new ArrayList<>();
        for (Chapter c : chapters) if (!st.owns(u, b, c)) { todo.add(c); cost += b.price; }
        if (cost > u.gold) return fail("no_money", NO_MONEY);
        if (!todo.isEmpty()) {
            for (Chapter c : todo) u.purchased.add(b.bookId + "_" + c.menuId);
            st.charge(u, cost, "订阅《" + b.bookName + "》" + (todo.size() == 1 ? todo.get(0).menuName : todo.size() + "章"));
        }
        if (auto) u.quick.add(b.bookId);
        return null;
    }

    /** Chapters from menuId on: batch 1..N chapters, -1 to the end, -2 the whole book. */
    static List<Chapter> range(Book b, int menuId, int batch) {
        int from = batch == -2 ? 1 : Math.max(1, menuId), to = batch < 0 ? b.menus.size() : Math.min(b.menus.size(), from + batch - 1);
        return new ArrayList<>(b.menus.subList(Math.min(from - 1, b.menus.size()), Math.max(from - 1, to)));
    }

    static int unpaid(State st, Account u, Book b, List<Chapter> chapters) {
        int cost = 0;
        for (Chapter c : chapters) if (!st.owns(u, b, c)) cost += b.price;
        return cost;
    }

    private static String ranking(State st, Book b, boolean byMoney) {
        int rank = 1;
        for (Book o : st.books) if ((byMoney ? o.money > b.money : o.ticket > b.ticket)) rank++;
        return "第" + rank + "名";
    }

    private static JsonObject commodity(State st, int id) {
        for (JsonElement e : st.site.getAsJsonArray("commodities")) if (e.getAsJsonObject().get("commodityId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> commodityJson(State st, JsonObject c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : c.keySet()) m.put(k, c.get(k).isJsonPrimitive() && c.get(k).getAsJsonPrimitive().isNumber() ? c.get(k).getAsInt() : c.get(k).getAsString());
        m.put("imgUrl", st.url("static/img/commodity" + c.get("commodityId").getAsInt() + ".png"));
        m.put("status", 1);
        return m;
    }

    /** A page of the user's spending or recharge records, the amount under the given key. */
    private static StubServer.Reply records(StubServer.Req q, Function<Account, List<State.Rec>> recs, String amountKey) {
        Account u = q.user();
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Rec r : recs.apply(u)) out.add(Map.of("addTime", r.addTime, "info", r.info, amountKey, r.amount + "金币"));
        return ok(q.page(out));
    }

    private static State.Item item(Account u, StubServer.Req q) {
        for (State.Item i : u.items) if (i.id.equals(q.s("id")) || (q.s("id").isEmpty() && i.commodityId == q.i("commodity_id", -1))) return i;
        return null;
    }

    static void register(StubServer s) {
        State st = s.st;

        s.on("BookOrder/getOrderMoney", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            Chapter c = st.chapter(b, q.i("menuId", 0));
            if (u == null) return fail("no_login", "请先登录");
            if (c == null) return fail("章节不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bookName", b.bookName);
            m.put("bookWordCount", st.wordCount(b));
            m.put("isAllBook", b.wholeBook);
            m.put("originalCost", b.price);
            m.put("wordCount", c.text.length());
            m.put("allPrice", b.price * (b.menus.size() - b.freeChapters));
            m.put("allNeedGold", unpaid(st, u, b, b.menus));
            m.put("needGold", unpaid(st, u, b, List.of(c)));
            m.put("balance", u.gold);
            m.put("menuStr", c.menuName);
            int need = (Integer) m.get(b.wholeBook == 1 ? "allNeedGold" : "needGold");
            m.put("prompt", need > u.gold ? NO_MONEY : "订阅后可永久阅读");
            m.put("loginType", u.isVistor == 1 ? "visitor" : "user");
            return ok(m);
        });

        s.on("BookOrder/getBatchOrderMoney", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            int menuId = q.i("menuId", 0);
            if (u == null || st.chapter(b, menuId) == null) return fail("请先登录");
            int rest = b.menus.size() - menuId + 1;
            List<Map<String, Object>> out = new ArrayList<>();
            for (int n : new int[] {5, 10, 20, -1}) {
                if (n > 0 && n >= rest) continue;
                int cost = unpaid(st, u, b, range(b, menuId, n));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("batchNum", n);
                m.put("needGold", cost + "金币");
                m.put("msg", n < 0 ? "后面全部" + rest + "章" : "后" + n + "章");
                m.put("msg2", "下载" + m.get("msg")); // the download dialog's label
                out.add(m);
            }
            return ok(out);
        });

        s.on("BookOrder/newAddOrder", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            int batch = q.i("batch_num", 1);
            if (u == null) return fail("no_login", "请先登录");
            if (st.chapter(b, q.i("menuId", 0)) == null || batch == 0 || batch < -2) return fail("订阅参数错误");
            List<Chapter> chapters = range(b, q.i("menuId", 0), batch);
            int cost = unpaid(st, u, b, chapters);
            StubServer.Reply no = buy(st, u, b, chapters, q.i("auto", 0) == 1);
            if (no != null) return no;
            if (q.i("auto", 0) != 1) u.quick.remove(b.bookId);
            return ok(cost == 0 ? "已订阅，无需重复购买" : "订阅成功，消费" + cost + "金币");
        });

        s.on("BookOrder/addDifferentOrder", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            if (st.chapter(b, q.i("menuId", 0)) == null) return fail("章节不存在");
            List<Chapter> chapters = range(b, q.i("menuId", 0), Math.max(1, q.i("batch_num", 1)));
            if (unpaid(st, u, b, chapters) == 0) return ok("");
            if (u == null) return fail("no_login", "no_login");
            if (q.i("auto", 0) != 1) return fail("no_order", "未开启自动订阅");
            StubServer.Reply no = buy(st, u, b, chapters, true);
            return no != null ? no : ok("");
        });

        s.on("BookOrder/getBookQuickList", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (int id : u.quick) out.add(st.info(st.book(id), u));
            return ok(out);
        });

        s.on("BookOrder/delUserBookQuick", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            return u.quick.remove(q.i("book_id", 0)) ? ok("1") : fail("0");
        });

        s.on("BookOrder/bookOrderList", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            long since = State.seconds(q.s("last_time"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Book b : st.books) {
                Map<String, Object> m = st.info(b, u);
                if ((Integer) m.get("orderMenuCount") == 0) continue;
                m.put("isNewUpdate", since > 0 && b.menus.get(b.menus.size() - 1).addTime > since ? 1 : 0);
                out.add(m);
            }
            return ok(q.page(out));
        });

        s.on("BookOrder/addPayMonthly", q -> {
            Account u = q.user();
            int price = st.site.get("monthlyPrice").getAsInt();
            if (u == null) return fail("请先登录");
            if (u.gold < price) return fail("no_money", NO_MONEY);
            st.charge(u, price, "开通包月30天");
            u.monthlyUntil = Math.max(u.monthlyUntil, State.now()) + 30 * 86400L;
            return ok("包月开通成功，有效期至" + State.fmt(u.monthlyUntil));
        });

        s.on("Book/detailShare", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            String today = State.fmt(State.now()).substring(0, 10);
            if (today.equals(u.lastShareDay)) return ok("分享成功，今日奖励已领取");
            u.lastShareDay = today;
            int gift = st.site.get("shareGift").getAsInt();
            st.credit(u, gift, "分享奖励");
            return ok("分享成功，获得" + gift + "金币");
        });

        s.on("WechatCard/checkCard", q -> {
            Account u = q.user();
            String code = q.s("code").toUpperCase();
            if (u == null) return fail("请先登录", "");
            Integer gold = st.coupons.get(code);
            if (gold == null) return fail("兑换码无效", "");
            if (!st.usedCoupons.add(code)) return fail("兑换码已被使用", "");
            st.credit(u, gold, "兑换码" + code);
            return ok("兑换成功，获得" + gold + "金币");
        });

        s.on("User/newConsume", q -> records(q, u -> u.consume, "actualPay"));

        s.on("User/newRecharge", q -> records(q, u -> u.recharge, "reachMoney"));

        s.on("Book/getBookTicket", q -> {
            Book b = st.book(q.i("bookId", 0));
            if (b == null) return fail("书籍不存在");
            Account u = q.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ranking", ranking(st, b, false));
            m.put("userTicket", u == null ? 0 : u.ticketsLeft);
            m.put("bookTicket", b.ticket);
            return ok(m);
        });

        s.on("Book/addTicket", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            int n = q.i("ticket", 0);
            if (u == null) return fail("请先登录");
            if (b == null || n < 1) return fail("投票参数错误");
            if (n > u.ticketsLeft) return fail("月票不足");
            u.ticketsLeft -= n;
            b.ticket += n;
            return ok("投票成功，《" + b.bookName + "》获得" + n + "张月票");
        });

        s.on("BookReward/showReward", q -> {
            Book b = st.book(q.i("bookId", 0));
            if (b == null) return fail("书籍不存在");
            Account u = q.user();
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                int given = 0;
                for (Account a : st.accounts) for (String r : a.rewards) if (r.startsWith(b.bookId + "|" + g.get("name").getAsString() + "|")) given += Integer.parseInt(r.split("\\|")[2]);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", g.get("name").getAsString());
                m.put("money", g.get("money").getAsInt());
                m.put("content", g.get("content").getAsString());
                m.put("image", st.url("static/img/gift" + g.get("money").getAsInt() + ".png"));
                m.put("countImg", st.url("static/img/giftcount" + g.get("money").getAsInt() + ".png"));
                m.put("count", given);
                gifts.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gift", gifts);
            m.put("ranking", ranking(st, b, true));
            m.put("userMoney", u == null ? 0 : u.gold);
            m.put("bookMoney", b.money);
            return ok(m);
        });

        s.on("BookReward/addReward", q -> {
            Account u = q.user();
            Book b = st.book(q.i("bookId", 0));
            int unit = q.i("unitPrice", 0), num = q.i("numMoney", 0), total = q.i("giveMoney", 0);
            String gift = q.txt("giftName");
            if (u == null) return fail("请先登录");
            boolean known = false;
            for (JsonElement e : st.site.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                known |= g.get("name").getAsString().equals(gift) && g.get("money").getAsInt() == unit;
            }
            if (b == null || !known || num < 1 || total != unit * num) return fail("打赏参数错误");
            if (u.gold < total) return fail("no_money", NO_MONEY);
            st.charge(u, total, "打赏《" + b.bookName + "》" + gift + "×" + num);
            b.money += total;
            u.rewards.add(b.bookId + "|" + gift + "|" + num + "|" + q.txt("content"));
            return ok("打赏成功");
        });

        s.on("Commodity/commodityList", q -> {
            Account u = q.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.site.getAsJsonArray("commodities")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("type").getAsInt() != q.i("type_id", c.get("type").getAsInt())) continue;
                Map<String, Object> m = commodityJson(st, c);
                boolean owned = false;
                if (u != null) for (State.Item i : u.items) owned |= i.commodityId == c.get("commodityId").getAsInt() && i.haveCount > 0;
                m.put("fontStatus", owned ? 0 : 3);
                out.add(m);
            }
            return ok(q.page(out));
        });

        s.on("Commodity/userCommodityList", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.Item i : u.items) {
                JsonObject c = commodity(st, i.commodityId);
                if (i.haveCount < 1 || c.get("type").getAsInt() != q.i("type_id", c.get("type").getAsInt())) continue;
                Map<String, Object> m = commodityJson(st, c);
                m.put("id", i.id);
                m.put("haveCount", String.valueOf(i.haveCount));
                m.put("endTime", i.endTime == null ? "永久" : i.endTime);
                m.put("customUrl", "");
                m.put("customImg", m.get("imgUrl"));
                out.add(m);
            }
            return ok(q.page(out));
        });

        s.on("Commodity/buyCommodity", q -> {
            Account u = q.user();
            JsonObject c = commodity(st, q.i("commodity_id", 0));
            if (u == null) return fail("请先登录");
            if (c == null) return fail("商品不存在");
            int id = c.get("commodityId").getAsInt(), price = c.get("gold").getAsInt();
            State.Item have = null;
            for (State.Item i : u.items) if (i.commodityId == id) have = i;
            boolean font = c.get("type").getAsInt() == 2;
            if (font && have != null) return fail("此商品不能重复购买");
            if (u.gold < price) return fail("金币不足，请先充值"); // the font screen shows errorMsg as it is
            st.charge(u, price, "购买" + c.get("commodityName").getAsString());
            if (have == null) {
                have = new State.Item();
                have.id = String.valueOf(st.nextId++);
                have.commodityId = id;
                u.items.add(have);
            }
            have.haveCount++;
            return ok("购买成功，消费" + price + "金币");
        });

        s.on("Commodity/getUserCommodityInfo", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            State.Item i = item(u, q);
            if (i == null || i.haveCount < 1) return fail("您没有这件商品");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i.id);
            m.put("haveCount", i.haveCount);
            if (commodity(st, i.commodityId).get("type").getAsInt() == 2) m.put("download_url", st.url("static/font/" + i.commodityId + ".ttf"));
            return ok(m);
        });

        s.on("Commodity/useCommodity", q -> {
            Account u = q.user();
            if (u == null) return fail("请先登录");
            State.Item i = item(u, q);
            Book b = st.book(q.i("book_id", 0));
            if (i == null || i.haveCount < 1) return fail("道具数量不足");
            String msg;
            switch (i.commodityId) {
                case 1: case 3:
                    if (b == null) return fail("请选择要使用道具的书籍");
                    if (i.commodityId == 3) b.slammingCount++; else b.revealCount++;
                    msg = "已对《" + b.bookName + "》使用" + commodity(st, i.commodityId).get("commodityName").getAsString();
                    break;
                case 2:
                    int gold = commodity(st, 2).get("reward").getAsInt();
                    st.credit(u, gold, "开启宝箱");
                    msg = "开启宝箱，获得" + gold + "金币";
                    break;
                case 4:
                    u.ticketsLeft++;
                    msg = "使用成功，获得1张月票";
                    break;
                default:
                    return fail("该商品不能使用");
            }
            i.haveCount--;
            return ok(msg);
        });

        // ---- recharge and monthly web pages ----

        s.on("Recharge/newIndex", q -> {
            Account u = q.user();
            if (u == null) return html("充值", "<p>请先登录后再充值。</p>");
            StringBuilder b = new StringBuilder("<p id=\"balance\">账户余额：" + u.gold + "金币</p><ul>");
            for (JsonElement e : st.site.getAsJsonArray("recharge")) {
                JsonObject o = e.getAsJsonObject();
                String link = "Recharge/newOrder?encryptId=" + u.encryptId + "&money=" + o.get("money").getAsInt();
                b.append("<li>").append(o.get("money").getAsInt()).append("元 = ").append(o.get("gold").getAsInt()).append("金币 ")
                        .append("<a href=\"").append(st.url(link)).append("&way=wechat\">微信支付</a> ")
                        .append("<a href=\"").append(st.url(link)).append("&way=alipay\">支付宝</a></li>");
            }
            return html("充值", b.append("</ul>").toString());
        });

        s.on("Recharge/newOrder", q -> {
            Account u = q.user();
            JsonObject pack = null;
            for (JsonElement e : st.site.getAsJsonArray("recharge")) if (e.getAsJsonObject().get("money").getAsInt() == q.i("money", 0)) pack = e.getAsJsonObject();
            if (u == null || pack == null) return html("充值失败", "<p>订单参数错误。</p>");
            State.Order o = new State.Order();
            o.orderId = "R" + (st.nextId++);
            o.uid = u.uid;
            o.money = pack.get("money").getAsInt();
            o.gold = pack.get("gold").getAsInt();
            o.way = q.s("way").equals("alipay") ? "alipay" : "wechat";
            st.orders.put(o.orderId, o);
            String json = StubServer.GSON.toJson(Map.of("orderId", o.orderId, "money", o.money, "gold", o.gold));
            String call = o.way.equals("alipay") ? "pay.clickAliPay('" + json + "','" + o.orderId + "')" : "pay.clickWeChatPay('" + json + "')";
            return html("等待支付", "<p id=\"order\">订单 " + o.orderId + "：" + o.money + "元 = " + o.gold + "金币，等待支付。</p>"
                    + "<script>if (window.pay) { " + call + "; }</script>");
        });

        s.on("Recharge/newOrderWait", q -> {
            State.Order o = st.orders.get(q.s("order_id"));
            if (o == null) return html("充值失败", "<p>订单不存在。</p><p><a href=\"" + st.url("Recharge/newError") + "\">返回</a></p>");
            return html("等待支付结果", "<p id=\"order\">订单 " + o.orderId + " 尚未收到支付结果。</p><p><a href=\""
                    + st.url("Recharge/newOrderWait?status=00&order_id=" + o.orderId) + "\">刷新</a></p>");
        });

        s.on("Recharge/orderOk", q -> html("充值失败", "<p>订单未支付。</p>"));

        s.on("Recharge/newError", q -> html("充值失败", "<p>充值未完成，请稍后再试。</p>"));

        s.on("Monthly/index", q -> {
            Account u = q.user();
            String state = u == null ? "请先登录" : st.monthly(u) ? "包月有效期至" + State.fmt(u.monthlyUntil) : "尚未开通包月";
            StringBuilder b = new StringBuilder("<p id=\"state\">" + esc(state) + "</p><p>" + st.site.get("monthlyPrice").getAsInt() + "金币/30天，包月书库免费读：</p><ul>");
            for (Book k : st.books) if (k.payMonthly == 1) b.append("<li>").append(esc(k.bookName)).append("</li>");
            return html("包月", b.append("</ul>").toString());
        });
    }
}
