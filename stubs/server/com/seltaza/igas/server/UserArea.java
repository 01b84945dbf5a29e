/*
 * Stand-in backend (test code): the UserAPI paths (account, profile, messages, feedback, quota checks).
 */
package com.seltaza.igas.server;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.server.StubServer.Part;
import com.seltaza.igas.server.StubServer.Reply;
import com.seltaza.igas.server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/** Users, SMS codes, logins, profiles, order messages, feedback and quota-check requests. */
final class UserArea {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final String PHONE = "^1\\d{10}$";

    private final ServerState st;
    private final SecureRandom random = new SecureRandom();

    UserArea(ServerState st) {
        this.st = st;
    }

    void register(StubServer s) {
        s.route("POST", "/user/sendAuthCode", this::sendAuthCode);
        s.route("POST", "/user/loginByPhone", this::loginByPhone);
        s.route("POST", "/user/loginByAccount", this::loginByAccount);
        s.route("POST", "/user/logout", this::logout);
        s.route("POST", "/user/registerByPassword", this::registerByPassword);
        s.route("POST", "/user/resetPassword", this::resetPassword);
        s.route("GET", "/user/getUserInfo", this::getUserInfo);
        s.route("POST", "/user/modifyUserNew", this::modifyUserNew);
        s.route("GET", "/user/queryUserMsgInfo", this::queryUserMsgInfo);
        s.route("POST", "/user/readMsg", this::readMsg);
        s.route("POST", "/user/addOpinion", this::addOpinion);
        s.route("GET", "/user/queryUserOpinion", this::queryUserOpinion);
        s.route("GET", "/user/queryUserOpinionDetail", this::queryUserOpinionDetail);
        s.route("GET", "/user/getWxUserInfo", r -> thirdUserInfo("WECHAT", r.s("code")));
        s.route("GET", "/user/getAlipayInfo", r -> thirdUserInfo("ALIPAY", r.s("authCode")));
        s.route("POST", "/user/bindMobile", this::bindMobile);
        s.route("GET", "/user/getAlipaySign", this::getAlipaySign);
        s.route("GET", "/user/queryUserVerifyGasNumberList", this::queryUserVerifyGasNumberList);
        s.route("GET", "/user/queryGasVerifyDetail", this::queryGasVerifyDetail);
        s.route("POST", "/user/addVerifyGasNumber", this::addVerifyGasNumber);
    }

    // ---- SMS codes and login ----------------------------------------------------------------------

    /**
     * checkFlag "1": the phone must not be registered yet (registration); "2": it must be
     * registered (password reset); "0" or anything else: no check (login creates the user).
     */
    private Reply sendAuthCode(Req r) {
        String phone = r.s("mobile").trim();
        if (!phone.matches(PHONE)) {
            return Reply.fail("手机号码格式不正确");
        }
        String flag = r.s("checkFlag");
        if ("1".equals(flag) && st.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        if ("2".equals(flag) && st.userByPhone(phone) == null) {
            return Reply.fail("该手机号未注册");
        }
        int len = st.config("merchant").getIntValue("smsCodeLength");
        if (len < 4) {
            len = 6;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) {
            code.append(random.nextInt(10));
        }
        st.smsCodes.put(phone, code.toString());
        st.pendingCodes.put(phone, code.toString());
        st.codeTimes.put(phone, System.currentTimeMillis());
        return Reply.ok("验证码已发送");
    }

    /** null when the code is the one sent to the phone (and uses it up), else the error text. */
    private String useCode(String phone, String code) {
        String sent = st.pendingCodes.get(phone);
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        if (sent == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - st.codeTimes.get(phone) > CODE_LIFETIME_MS) {
            st.pendingCodes.remove(phone);
            return "验证码已过期，请重新获取";
        }
        if (!sent.equals(code.trim())) {
            return "验证码错误";
        }
        st.pendingCodes.remove(phone);
        return null;
    }

    private static String checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
            return "密码长度为6-20位";
        }
        return null;
    }

    private JSONObject newUser(String phone, String password, String name) {
        JSONObject u = new JSONObject(true);
        String n = st.nextId("");
        u.put("userId", "U" + n);
        u.put("accountNo", "A" + n);
        u.put("phone", phone);
        u.put("password", password);
        u.put("userName", name == null || name.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : name);
        u.put("sex", "0");
        u.put("signature", "");
        u.put("img", "");
        u.put("wxOpenid", "");
        u.put("alipayUserId", "");
        u.put("createTime", ServerState.now());
        st.list("users").add(u);
        return u;
    }

    private Reply login(JSONObject u) {
        st.sessionUserId = u.getString("userId");
        u.put("lastLoginTime", ServerState.now());
        JSONObject out = new JSONObject(true);
        out.put("accountNo", u.getString("accountNo"));
        out.put("userId", u.getString("userId"));
        return Reply.ok(out);
    }

    /** Phone + SMS code; a phone not seen before becomes a new user. */
    private Reply loginByPhone(Req r) {
        String phone = r.s("phone").trim();
        if (!phone.matches(PHONE)) {
            return Reply.fail("手机号码格式不正确");
        }
        String err = useCode(phone, r.s("smsCode"));
        if (err != null) {
            return Reply.fail(err);
        }
        JSONObject u = st.userByPhone(phone);
        if (u == null) {
            u = newUser(phone, null, null);
        }
        return login(u);
    }

    private Reply loginByAccount(Req r) {
        String account = r.s("account").trim();
        JSONObject u = st.userByPhone(account);
        if (u == null) {
            u = st.find("users", "accountNo", account);
        }
        if (u == null) {
            return Reply.fail("账号不存在，请先注册");
        }
        String pwd = u.getString("password");
        if (pwd == null || pwd.isEmpty()) {
            return Reply.fail("该账号未设置密码，请使用验证码登录");
        }
        if (!pwd.equals(r.s("password"))) {
            return Reply.fail("账号或密码错误");
        }
        return login(u);
    }

    private Reply logout(Req r) {
        if (r.userId == null) {
            return Reply.noUser();
        }
        if (r.userId.equals(st.sessionUserId)) {
            st.sessionUserId = null;
        }
        return Reply.ok("退出成功");
    }

    private Reply registerByPassword(Req r) {
        String phone = r.s("phone").trim();
        if (!phone.matches(PHONE)) {
            return Reply.fail("手机号码格式不正确");
        }
        if (st.userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        String err = checkPassword(r.p("password"));
        if (err != null) {
            return Reply.fail(err);
        }
        err = useCode(phone, r.s("smsCode"));
        if (err != null) {
            return Reply.fail(err);
        }
        JSONObject u = newUser(phone, r.p("password"), null);
        u.put("inviteCode", r.s("inviteCode"));
        return Reply.ok("注册成功");
    }

    private Reply resetPassword(Req r) {
        String phone = r.s("phone").trim();
        JSONObject u = st.userByPhone(phone);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        String err = checkPassword(r.p("newPassword"));
        if (err != null) {
            return Reply.fail(err);
        }
        err = useCode(phone, r.s("smsCode"));
        if (err != null) {
            return Reply.fail(err);
        }
        u.put("password", r.p("newPassword"));
        return Reply.ok("密码重置成功");
    }

    // ---- profile ------------------------------------------------------------------------------------

    private JSONObject userOf(Req r, String param) {
        String id = r.p(param);
        if (id == null || id.isEmpty()) {
            id = r.userId;
        }
        return st.userById(id);
    }

    private Reply getUserInfo(Req r) {
        JSONObject u = userOf(r, "userId");
        if (u == null) {
            return Reply.noUser();
        }
        JSONObject out = ServerState.pick(u, "userId", "userName", "sex", "img", "signature", "phone");
        out.put("meterInfo", st.boundMeterInfos(u.getString("userId")));
        return Reply.ok(out);
    }

    /** Parts userId, sex, userName, signature, merchantCode and an optional avatar "file". */
    private Reply modifyUserNew(Req r) {
        JSONObject u = userOf(r, "userId");
        if (u == null) {
            return Reply.noUser();
        }
        String name = r.s("userName").trim();
        if (name.isEmpty()) {
            return Reply.fail("昵称不能为空");
        }
        if (r.s("signature").length() > 40) {
            return Reply.fail("个性签名不能超过40个字");
        }
        String sex = r.s("sex");
        if (!sex.matches("[012]")) {
            return Reply.fail("性别不正确");
        }
        u.put("userName", name);
        u.put("sex", sex);
        u.put("signature", r.s("signature"));
        Part file = r.file("file");
        String url = "";
        if (file != null && file.data.length > 0) {
            url = st.storeUpload(file.filename, file.data);
            u.put("img", url);
        }
        return Reply.ok(url);
    }

    // ---- order messages -----------------------------------------------------------------------------

    private Reply queryUserMsgInfo(Req r) {
        if (st.userById(r.userId) == null) {
            return Reply.noUser();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : st.objects("messages")) {
            if (r.userId.equals(m.getString("userId"))) {
                JSONObject out = ServerState.pick(m, "id", "msgTitle", "msgContent", "readFlag", "createTime");
                out.put("timeBetween", ServerState.timeBetween(m.getString("createTime")));
                mine.add(out);
            }
        }
        mine.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return Reply.ok(ServerState.page(mine, r.i("pageNo", 1), r.i("pageNum", 10)));
    }

    private Reply readMsg(Req r) {
        if (st.userById(r.userId) == null) {
            return Reply.noUser();
        }
        JSONObject m = st.find("messages", "id", r.p("msgId"));
        if (m == null || !r.userId.equals(m.getString("userId"))) {
            return Reply.fail("消息不存在");
        }
        m.put("readFlag", "1");
        return Reply.ok("");
    }

    // ---- feedback -----------------------------------------------------------------------------------

    private Reply addOpinion(Req r) {
        JSONObject u = userOf(r, "userId");
        if (u == null) {
            return Reply.noUser();
        }
        if (r.s("content").trim().isEmpty()) {
            return Reply.fail("请输入反馈内容");
        }
        if (r.s("content").length() > 150) {
            return Reply.fail("反馈内容不能超过150个字");
        }
        JSONObject o = new JSONObject(true);
        o.put("id", st.nextId("F"));
        o.put("userId", u.getString("userId"));
        o.put("title", r.s("title"));
        o.put("content", r.s("content"));
        o.put("contactName", r.s("contactName"));
        o.put("contactTel", r.s("contactTel"));
        o.put("urls", r.s("fileInfos"));
        o.put("createTime", ServerState.now());
        o.put("replyContent", "");
        o.put("replyTime", "");
        st.list("opinions").add(o);
        return Reply.ok("提交成功");
    }

    private static JSONObject opinionOut(JSONObject o) {
        return ServerState.pick(o, "id", "title", "content", "contactName", "contactTel", "urls", "createTime",
                "replyContent", "replyTime");
    }

    private Reply queryUserOpinion(Req r) {
        if (st.userById(r.userId) == null) {
            return Reply.noUser();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : st.objects("opinions")) {
            if (r.userId.equals(o.getString("userId"))) {
                mine.add(0, opinionOut(o));
            }
        }
        return Reply.ok(ServerState.page(mine, r.i("pageNo", 1), r.i("pageNum", 10)));
    }

    private Reply queryUserOpinionDetail(Req r) {
        JSONObject o = st.find("opinions", "id", r.p("opinionId"));
        if (o == null || (r.userId != null && !r.userId.equals(o.getString("userId")))) {
            return Reply.fail("反馈不存在");
        }
        return Reply.ok(opinionOut(o));
    }

    // ---- third-party login ----------------------------------------------------------------------------

    private static String linkKey(String loginType) {
        return "ALIPAY".equals(loginType) ? "alipayUserId" : "wxOpenid";
    }

    /** The third-party profile behind an auth code, with accountNo/userId when a phone user is linked. */
    private Reply thirdUserInfo(String loginType, String code) {
        JSONObject acct = null;
        for (JSONObject a : st.objects("thirdAccounts")) {
            if (loginType.equals(a.getString("loginType")) && a.getString("code").equals(code)) {
                acct = a;
            }
        }
        if (acct == null) {
            return Reply.fail("授权失败，请重试");
        }
        JSONObject out = ServerState.pick(acct, "openid", "nickname", "sex", "province", "city", "country",
                "headimgurl", "unionid");
        JSONObject u = st.find("users", linkKey(loginType), acct.getString("openid"));
        out.put("accountNo", u == null ? "" : u.getString("accountNo"));
        out.put("userId", u == null ? "" : u.getString("userId"));
        if (u != null) {
            st.sessionUserId = u.getString("userId");
        }
        return Reply.ok(out);
    }

    private Reply bindMobile(Req r) {
        String phone = r.s("phone").trim();
        if (!phone.matches(PHONE)) {
            return Reply.fail("手机号码格式不正确");
        }
        String openid = r.s("openid");
        if (openid.isEmpty()) {
            return Reply.fail("第三方账号信息缺失");
        }
        String key = linkKey(r.s("loginType"));
        JSONObject linked = st.find("users", key, openid);
        if (linked != null && !phone.equals(linked.getString("phone"))) {
            return Reply.fail("该第三方账号已绑定其他手机号");
        }
        JSONObject u = st.userByPhone(phone);
        String current = u == null ? null : u.getString(key);
        if (current != null && !current.isEmpty() && !openid.equals(current)) {
            return Reply.fail("该手机号已绑定其他第三方账号");
        }
        String err = useCode(phone, r.s("smsCode"));
        if (err != null) {
            return Reply.fail(err);
        }
        if (u == null) {
            u = newUser(phone, null, r.s("nickname"));
            u.put("img", r.s("headimgurl"));
            if (r.s("sex").matches("[012]")) {
                u.put("sex", r.s("sex"));
            }
        }
        u.put(key, openid);
        if (!r.s("unionid").isEmpty()) {
            u.put("unionid", r.s("unionid"));
        }
        return login(u);
    }

    /** The auth-info string the Alipay SDK's authV2 takes, signed with the merchant's key (a digest here). */
    private Reply getAlipaySign(Req r) {
        JSONObject m = st.config("merchant");
        String info = "apiname=com.alipay.account.auth&app_id=" + m.getString("alipayAppId")
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=" + m.getString("merchantCode") + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + st.nextId("T");
        // The sign appended here is a lowercase hex SHA-256 of the info string. The Alipay SDK's
        // authV2 instead expects a URL-encoded Base64 RSA2 signature made with the merchant's
        // private key, so Alipay itself would not accept this string.
        return Reply.ok(info + "&sign=" + sha256(info));
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- quota checks ---------------------------------------------------------------------------------

    private JSONObject quotaOut(JSONObject q) {
        JSONObject out = ServerState.pick(q, "verifyCode", "title", "content", "photos", "mobile", "appMeterId",
                "status", "createTime", "result");
        out.put("statusStr", st.config("quotaStatus").getString(q.getString("status")));
        return out;
    }

    private Reply queryUserVerifyGasNumberList(Req r) {
        JSONObject u = userOf(r, "userId");
        if (u == null) {
            return Reply.noUser();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject q : st.objects("quotaChecks")) {
            if (u.getString("userId").equals(q.getString("userId"))) {
                mine.add(0, quotaOut(q));
            }
        }
        return Reply.ok(ServerState.page(mine, r.i("pageNo", 1), r.i("pageNum", 10)));
    }

    private Reply queryGasVerifyDetail(Req r) {
        JSONObject q = st.find("quotaChecks", "verifyCode", r.p("verifyCode"));
        if (q == null || (r.userId != null && !r.userId.equals(q.getString("userId")))) {
            return Reply.fail("核定申请不存在");
        }
        return Reply.ok(quotaOut(q));
    }

    private Reply addVerifyGasNumber(Req r) {
        if (st.userById(r.userId) == null) {
            return Reply.noUser();
        }
        if (st.binding(r.userId, r.s("appMeterId")) == null) {
            return Reply.fail("请先绑定该表具");
        }
        if (r.s("title").trim().isEmpty() || r.s("content").trim().isEmpty()) {
            return Reply.fail("请输入标题和内容");
        }
        if (r.s("photos").isEmpty()) {
            return Reply.fail("请上传照片");
        }
        JSONObject q = new JSONObject(true);
        q.put("verifyCode", st.nextId("V"));
        q.put("userId", r.userId);
        q.put("title", r.s("title"));
        q.put("content", r.s("content"));
        q.put("photos", r.s("photos"));
        q.put("mobile", r.s("mobile"));
        q.put("appMeterId", r.s("appMeterId"));
        q.put("status", "0");
        q.put("createTime", ServerState.now());
        q.put("result", "");
        st.list("quotaChecks").add(q);
        return Reply.ok("提交成功");
    }
}
