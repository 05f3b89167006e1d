// Part of the API server stand-in (see ApiServer): the accounts. It serves the SMS codes
// (user/mobileRegisterSendCode, mobileFindPasswordSendCode, bindMobileSendCode and their CheckCode
// endpoints), user/register, user/login, user/thirdpartyLogin, user/findPasswordByMobile,
// user/bindMobile, user/findPasswordByEmail and user/addFeedback. Users live in memory, seeded from
// the "users" of apidata.json. What a real server would send out (texted codes, reset mails) and the
// feedback received are kept here for tests to read.
package com.zalmetia.stadium.stub;

import com.zalmetia.stadium.stub.ApiServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {

    private final ApiServer server;
    /** Users by uid: uid, mobile, password, email, nick, level, head_portrait, platform, openid. */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Codes by purpose + " " + mobile. */
    private final Map<String, String> codes = new HashMap<>();
    /** When each code of codes was sent (ms); a code is good for CODE_LIFE ms. */
    private final Map<String, Long> codeTimes = new HashMap<>();
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<String[]> mails = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 20001;

    Accounts(ApiServer server) throws Exception {
        this.server = server;
        JSONArray seed = server.data.optJSONArray("users");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject u = new JSONObject(seed.getJSONObject(i).toString());
            users.put(u.getString("uid"), u);
        }
        server.on("user/mobileRegisterSendCode", form -> sendCode("register", form));
        server.on("user/mobileFindPasswordSendCode", form -> sendCode("findPassword", form));
        server.on("user/bindMobileSendCode", form -> sendCode("bindMobile", form));
        server.on("user/mobileRegisterCheckCode", form -> checkCode("register", form));
        server.on("user/mobileFindPasswordCheckCode", form -> checkCode("findPassword", form));
        server.on("user/bindMobileCheckCode", form -> checkCode("bindMobile", form));
        server.on("user/register", this::register);
        server.on("user/login", this::login);
        server.on("user/thirdpartyLogin", this::thirdPartyLogin);
        server.on("user/findPasswordByMobile", this::findPasswordByMobile);
        server.on("user/bindMobile", this::bindMobile);
        server.on("user/findPasswordByEmail", this::findPasswordByEmail);
        server.on("user/addFeedback", this::addFeedback);
    }

    // ---- for tests ----

    /** The last code texted to a mobile (any purpose), or null: what the SMS gateway delivered. */
    public String lastCode(String mobile) {
        synchronized (server) {
            return lastCodes.get(mobile);
        }
    }

    /** The text of the last password-reset mail sent to an address, or null. */
    public String lastMail(String email) {
        synchronized (server) {
            for (int i = mails.size() - 1; i >= 0; i--) {
                if (mails.get(i)[0].equalsIgnoreCase(email)) {
                    return mails.get(i)[1];
                }
            }
            return null;
        }
    }

    /** The feedback received, oldest first: maps of uid, content, contact_way, time. */
    public List<Map<String, String>> feedback() {
        synchronized (server) {
            return new ArrayList<>(feedback);
        }
    }

    // ---- for the other areas ----

    JSONObject byUid(String uid) {
        return uid == null ? null : users.get(uid.trim());
    }

    // ---- endpoints ----

    private Reply sendCode(String purpose, Map<String, String> form) {
        if (purpose.equals("bindMobile") && server.user(form) == null) {
            return ApiServer.noUser("402"); // MixedStatusDataParser knows 402
        }
        String mobile = ApiServer.text(form, "mobile");
        JSONObject owner = byMobile(mobile);
        if (!validMobile(mobile)) {
            return ApiServer.fail("400", "请输入正确的手机号");
        }
        if (purpose.equals("register") && owner != null) {
            return ApiServer.fail("400", "该手机号已注册");
        }
        if (purpose.equals("findPassword") && owner == null) {
            return ApiServer.fail("400", "该手机号尚未注册");
        }
        if (purpose.equals("bindMobile") && owner != null && owner != server.user(form)) {
            return ApiServer.fail("400", "该手机号已被其他账号绑定");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + " " + mobile, code);
        codeTimes.put(purpose + " " + mobile, System.currentTimeMillis());
        lastCodes.put(mobile, code);
        return Reply.ok("验证码已发送");
    }

    private Reply checkCode(String purpose, Map<String, String> form) {
        if (purpose.equals("bindMobile") && server.user(form) == null) {
            return ApiServer.noUser("402"); // OptStatusDataParser knows 402
        }
        String code = codes.get(purpose + " " + ApiServer.text(form, "mobile"));
        if (code == null || !code.equals(ApiServer.text(form, "code"))) {
            return ApiServer.fail("400", "验证码错误");
        }
        if (System.currentTimeMillis() - codeTimes.get(purpose + " " + ApiServer.text(form, "mobile")) > CODE_LIFE) {
            return ApiServer.fail("400", "验证码已过期，请重新获取");
        }
        return Reply.ok("验证成功");
    }

    private Reply register(Map<String, String> form) throws Exception {
        String mobile = ApiServer.text(form, "mobile");
        String password = ApiServer.text(form, "password");
        if (!validMobile(mobile)) {
            return ApiServer.fail("400", "请输入正确的手机号");
        }
        if (byMobile(mobile) != null) {
            return ApiServer.fail("400", "该手机号已注册");
        }
        Reply bad = checkPassword(password, ApiServer.text(form, "confirm_password"));
        if (bad != null) {
            return bad;
        }
        JSONObject user = newUser();
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("nick", mobile.substring(0, 3) + "****" + mobile.substring(7));
        return Reply.ok(loginData(user));
    }

    private Reply login(Map<String, String> form) throws Exception {
        String account = ApiServer.text(form, "username", "account", "mobile", "email");
        JSONObject user = byMobile(account);
        for (JSONObject u : users.values()) {
            if (user == null && !account.isEmpty()
                    && (account.equalsIgnoreCase(u.optString("email")) || account.equals(u.optString("nick")))) {
                user = u;
            }
        }
        if (user == null) {
            return ApiServer.fail("400", "账号不存在");
        }
        if (user.optString("password").isEmpty()
                || !user.optString("password").equals(ApiServer.text(form, "password"))) {
            return ApiServer.fail("401", "密码错误");
        }
        return Reply.ok(loginData(user));
    }

    private Reply thirdPartyLogin(Map<String, String> form) throws Exception {
        String platform = ApiServer.text(form, "platform");
        String openId = ApiServer.text(form, "openid", "openId", "open_id");
        if (platform.isEmpty() || openId.isEmpty()) {
            return ApiServer.fail("400", "第三方账号信息不完整");
        }
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (platform.equals(u.optString("platform")) && openId.equals(u.optString("openid"))) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.put("platform", platform);
            user.put("openid", openId);
        }
        String nick = ApiServer.text(form, "nickname", "nickName", "nick_name");
        String head = ApiServer.text(form, "head_portrait", "headPortrait");
        if (!nick.isEmpty()) {
            user.put("nick", nick);
        }
        if (!head.isEmpty()) {
            user.put("head_portrait", head);
        }
        user.put("access_token", ApiServer.text(form, "access_token", "accessToken"));
        return Reply.ok(loginData(user));
    }

    private Reply findPasswordByMobile(Map<String, String> form) throws Exception {
        JSONObject user = byMobile(ApiServer.text(form, "mobile"));
        if (user == null) {
            return ApiServer.fail("400", "该手机号尚未注册");
        }
        Reply bad = checkPassword(ApiServer.text(form, "password"), null);
        if (bad != null) {
            return bad;
        }
        user.put("password", ApiServer.text(form, "password"));
        return Reply.ok("密码修改成功，请重新登录");
    }

    private Reply bindMobile(Map<String, String> form) throws Exception {
        JSONObject user = server.user(form);
        if (user == null) {
            return ApiServer.noUser("402"); // MobileBindParser knows 402
        }
        String mobile = ApiServer.text(form, "mobile");
        if (!validMobile(mobile)) {
            return ApiServer.fail("400", "请输入正确的手机号");
        }
        JSONObject owner = byMobile(mobile);
        if (owner != null && owner != user) {
            return ApiServer.fail("400", "该手机号已被其他账号绑定");
        }
        Reply bad = checkPassword(ApiServer.text(form, "password"), null);
        if (bad != null) {
            return bad;
        }
        user.put("mobile", mobile);
        user.put("password", ApiServer.text(form, "password"));
        return Reply.ok("手机号绑定成功");
    }

    private Reply findPasswordByEmail(Map<String, String> form) {
        String email = ApiServer.text(form, "email");
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.optString("email"))) {
                user = u;
            }
        }
        if (user == null) {
            return ApiServer.fail("400", "该邮箱尚未注册");
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        mails.add(new String[] {email, user.optString("nick") + "，您好：请打开以下链接重设密码（24小时内有效）："
                + "https://api.sportsvenue.example/user/resetPassword?uid=" + user.optString("uid") + "&token=" + token});
        return Reply.ok("重设密码的邮件已发送至" + email);
    }

    private Reply addFeedback(Map<String, String> form) {
        if (server.user(form) == null) {
            return ApiServer.noUser("403");
        }
        String content = ApiServer.text(form, "content");
        if (content.isEmpty()) {
            return ApiServer.fail("400", "请输入反馈内容");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("uid", ApiServer.text(form, "uid"));
        entry.put("content", content);
        entry.put("contact_way", ApiServer.text(form, "contact_way"));
        entry.put("time", java.time.LocalDateTime.now().format(ApiServer.TIME));
        feedback.add(entry);
        return Reply.ok("感谢您的反馈");
    }

    // ---- helpers ----

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.optString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    private static boolean validMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static Reply checkPassword(String password, String confirm) {
        if (password.length() < 6 || password.length() > 16) {
            return ApiServer.fail("400", "密码长度为6-16位");
        }
        if (confirm != null && !password.equals(confirm)) {
            return ApiServer.fail("400", "两次输入的密码不一致");
        }
        return null;
    }

    private JSONObject newUser() throws Exception {
        JSONObject user = new JSONObject();
        String uid = String.valueOf(nextUid++);
        user.put("uid", uid);
        user.put("level", "1");
        user.put("nick", "");
        user.put("email", "");
        user.put("mobile", "");
        user.put("password", "");
        user.put("head_portrait", "");
        users.put(uid, user);
        return user;
    }

    private static JSONObject loginData(JSONObject user) throws Exception {
        JSONObject data = new JSONObject();
        for (String key : new String[] {"uid", "level", "nick", "email", "mobile", "head_portrait"}) {
            data.put(key, user.optString(key));
        }
        return data;
    }
}
