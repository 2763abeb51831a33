// Stand-in for the reader app's backend: its User/* account endpoints.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import stubserver.State.Account;

/** User/*: login (password, encryptId, third party, visitor), register, SMS codes, password and profile changes. */
final class AccountApi {

    private static final Random RANDOM = new Random();

    /** The login reply: the User fields and the UserExtra fields in one object. */
    static Map<String, Object> userJson(State st, Account u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("encryptId", u.encryptId);
        m.put("userName", u.userName);
        m.put("nickName", u.nickName);
        m.put("avatar", u.avatar.isEmpty() ? st.url("static/avatar/" + u.uid + ".png") : u.avatar);
        m.put("telephone", u.telephone);
        m.put("openid", u.openid);
        m.put("gold", u.gold);
        m.put("commonLevel", u.commonLevel);
        m.put("vipLevel", u.vipLevel);
        m.put("isVistor", u.isVistor);
        m.put("medalImages", new ArrayList<String>());
        int recharged = 0;
        for (State.Rec r : u.recharge) recharged += r.amount;
        m.put("rechargeCount", String.valueOf(recharged));
        m.put("registerType", u.registerType);
        m.put("sex", u.sex);
        m.put("birthday", u.birthday);
        m.put("isVipMonthlyPay", st.monthly(u) ? "2" : "1");
        m.put("monthlyVipMsg", st.monthly(u) ? "包月有效期至" + State.fmt(u.monthlyUntil) : "开通包月，包月书库免费读");
        return m;
    }

    private static void loggedIn(Account u, String uuid) {
        if (!uuid.isEmpty()) u.uuid = uuid;
    }

    static boolean validMobile(String m) { return m.matches("1\\d{10}"); }

    private static boolean validPassword(String p) { return p.length() >= 4 && p.length() <= 20; }

    /** Checks an SMS code sent to the mobile in the last 10 minutes, and uses it up. */
    private static boolean useCode(State st, String mobile, String code) {
        String[] c = st.sms.get(mobile);
        if (c == null || code.isEmpty() || !c[0].equals(code) || State.now() - Long.parseLong(c[1]) > 600) return false;
        st.sms.remove(mobile);
        return true;
    }

    private static boolean mobileTaken(State st, String mobile, Account self) {
        Account a = st.byName(mobile);
        return a != null && a != self;
    }

    static void register(StubServer s) {
        State st = s.st;

        s.on("User/login", q -> {
            Account u = st.byToken(q.s("encryptId"));
            String name = q.s("user_name"), pw = q.s("pass_word");
            // A silent re-login sends the stored name without a password: the token decides, as
            // the name may have changed since (a visitor that bound a mobile).
            if (!name.isEmpty() && (u == null || !pw.isEmpty())) {
                Account n = st.byName(name);
                if (n == null) return fail("用户不存在");
                if (!(pw.isEmpty() ? n == u : pw.equals(n.password))) return fail("密码错误");
                u = n;
            } else if (u == null) return fail("请输入账号");
            loggedIn(u, q.s("UUID"));
            return ok(userJson(st, u));
        });

        s.on("User/qqLogin", q -> {
            String openid = q.s("openid"), type = q.s("register_type");
            if (openid.isEmpty() || !type.matches("[123]")) return fail("登录信息不完整");
            Account u = null;
            for (Account a : st.accounts) if (openid.equals(a.openid) && type.equals(a.registerType)) u = a;
            if (u == null) {
                u = st.newAccount();
                u.openid = openid;
                u.registerType = type;
                u.userName = "u" + u.uid;
                u.nickName = q.txt("nick_name").isEmpty() ? "书友" + u.uid : q.txt("nick_name");
                u.avatar = q.s("face_img");
                u.sex = q.i("sex", 0);
            }
            loggedIn(u, q.s("UUID"));
            return ok(userJson(st, u));
        });

        s.on("User/visitorLogin", q -> {
            String uuid = q.s("UUID");
            if (uuid.isEmpty()) return fail("缺少设备标识");
            Account u = null;
            for (Account a : st.accounts) if (a.isVistor == 1 && uuid.equals(a.uuid)) u = a;
            if (u == null) {
                u = st.newAccount();
                u.isVistor = 1;
                u.userName = "游客" + u.uid;
                u.nickName = u.userName;
            }
            loggedIn(u, uuid);
            return ok(userJson(st, u));
        });

        s.on("User/sendCode", q -> {
            String mobile = q.s("mobile");
            if (mobile.isEmpty()) return ok("mobile_null");
            if (!validMobile(mobile)) return ok("add_error");
            String[] last = st.sms.get(mobile);
            if (last != null && State.now() - Long.parseLong(last[1]) < 60) return ok("not_to_time");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.sms.put(mobile, new String[] {code, String.valueOf(State.now())});
            // The code is only printed to this server's console and is never texted to the phone,
            // so register, findPassWord, bindMobile and visitorBind can be completed only with the
            // code read from that output; useCode then accepts it once within 600 seconds of this
            // call.
            System.out.println("SMS " + mobile + " " + code);
            return ok("验证码已发送至" + mobile);
        });

        s.on("User/register", q -> {
            String mobile = q.s("user_name"), pw = q.s("pass_word"), nick = q.txt("nick_name");
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (st.byName(mobile) != null) return fail("用户名已存在");
            if (!validPassword(pw)) return fail("密码长度应为4-20位");
            if (nick.isEmpty() || st.byNick(nick) != null) return fail("昵称已存在");
            if (!useCode(st, mobile, q.s("code"))) return fail("验证码错误");
            Account u = st.newAccount();
            u.userName = mobile;
            u.telephone = mobile;
            u.password = pw;
            u.nickName = nick;
            loggedIn(u, q.s("UUID"));
            return ok(userJson(st, u));
        });

        s.on("User/findPassWord", q -> {
            String mobile = q.s("mobile"), pw = q.s("pass_word");
            Account u = st.byName(mobile);
            if (u == null || !validPassword(pw)) return ok("password_edit_error");
            if (!useCode(st, mobile, q.s("code"))) return ok("codetype_edit_error");
            if (pw.equals(u.password)) return ok("0");
            u.password = pw;
            return ok("1");
        });

        s.on("User/bindMobile", q -> {
            Account u = q.user();
            String mobile = q.s("mobile");
            if (u == null) return ok("user_is_not_in");
            if (mobileTaken(st, mobile, u)) return ok("mobile_is_has");
            if (!useCode(st, mobile, q.s("code"))) return ok("bind_is_error");
            u.telephone = mobile;
            return ok("bind_is_ok");
        });

        s.on("User/visitorBind", q -> {
            Account u = q.user();
            String mobile = q.s("mobile"), pw = q.s("pass_word");
            if (u == null || u.isVistor != 1) return fail("只有游客账号可以绑定");
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (mobileTaken(st, mobile, u)) return fail("该手机号已注册");
            if (!validPassword(pw)) return fail("密码长度应为4-20位");
            if (!useCode(st, mobile, q.s("code"))) return fail("验证码错误");
            u.userName = mobile;
            u.telephone = mobile;
            u.password = pw;
            u.isVistor = 0;
            return ok("绑定成功");
        });

        s.on("User/editNickName", q -> {
            Account u = q.user();
            String nick = q.txt("nick_name");
            if (u == null) return fail("请先登录");
            if (nick.length() < 2 || nick.length() > 20) return fail("昵称长度应为2-20个字");
            Account other = st.byNick(nick);
            if (other != null && other != u) return fail("昵称已存在");
            u.nickName = nick;
            return ok(nick);
        });

        s.on("User/editFaceImg", q -> {
            Account u = q.user();
            byte[] img = q.files.get("face_img");
            if (u == null) return fail("请先登录");
            if (img == null || img.length == 0) return fail("请选择头像");
            st.avatars.put(u.uid, img);
            u.avatar = st.url("static/avatar/" + u.uid + ".png?v=" + State.now());
            return ok(u.avatar);
        });

        s.on("User/editMobile", q -> {
            Account u = q.user();
            String mobile = q.s("mobile");
            if (u == null) return fail("请先登录");
            if (!u.telephone.isEmpty()) return fail("已绑定手机号");
            if (!validMobile(mobile)) return fail("手机号格式不正确");
            if (mobileTaken(st, mobile, u)) return fail("该手机号已被使用");
            u.telephone = mobile;
            return ok(mobile);
        });

        s.on("User/editSex", q -> {
            Account u = q.user();
            int sex = q.i("sex", 0);
            if (u == null || (sex != 1 && sex != 2)) return fail("修改失败");
            u.sex = sex;
            return ok("修改成功");
        });

        s.on("User/editBirthday", q -> {
            Account u = q.user();
            String day = q.s("birthday");
            if (u == null || !day.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return fail("修改失败");
            u.birthday = day;
            return ok("修改成功");
        });

        s.on("User/checkLoginRepeat", q -> {
            Account u = q.user();
            String uuid = q.s("UUID");
            if (u == null) return fail("请先登录");
            if (u.uuid == null || uuid.isEmpty() || u.uuid.equals(uuid)) return ok("");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("num", "2");
            m.put("time", 10); // seconds the reader's notice counts down before it lets the user sign in again
            return fail("login_repeat", m);
        });

        s.on("User/getUserGold", q -> {
            Account u = q.user();
            return u == null ? fail("请先登录") : ok(String.valueOf(u.gold));
        });
    }
}
