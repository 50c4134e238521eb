/*
 * Keeps accounts, sessions, SMS codes, captchas and tickets in memory and answers the app's
 * account calls, which register routes by service name ("account." calls go through the
 * synchronized call switch) next to config values and web pages. Passwords arrive AES-encrypted
 * under the MD5 of the securityKey that config.systemConfig hands out, and are stored as SHA-256
 * hex. Each login ends in session, which issues a sid and a service ticket, plus a phone ticket
 * for SMS logins. Up-SMS codes are issued first, tied to a number once the gateway call delivers
 * text holding them, then used up by login or bind.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The app's own account server: system config (with the key that passwords are sent under),
 * register, login by name and password, by SMS code, by ticket and by the SMS a phone sends up
 * (one key), session refresh, captchas, and binding a phone. It checks what it is sent: the
 * password against the stored one, SMS codes and captchas it issued, tickets and sids it gave.
 *
 * Codes (state.code) are the account server's own: 101 wrong name or password, 12 wrong captcha,
 * 13 captcha needed, 137 wrong SMS code, 10 bad request, 1001 session gone; success is
 * StubServer.OK. What a real SMS gateway would carry is kept here: issued SMS codes can be read
 * with {@link #lastSmsCode}, and "account.smsGateway.upSms" {mobile, content} delivers an SMS that
 * a phone sent up.
 *
 * Also here: the change-password web page (/account/password/, its address in the dynamic config
 * "account_ucid_change_password_url"), the share config of the dynamic config
 * ("native_share_config": the channels offered), short links of shared pages
 * (client.basic.getShortUrl, /s/ redirects) and the stand-in of Weibo's open API
 * (/api/weibo.statuses.*), the search words.
 */
public final class AccountPart implements StubServer.Part {

    /** Failed password logins of an account after which a captcha is asked for. */
    static final int CAPTCHA_AFTER = 3;
    static final int SESSION_SECONDS = 7 * 24 * 3600;

    private static AccountPart instance;

    private final SecureRandom random = new SecureRandom();
    private final String securityKey = "k" + Long.toHexString(new SecureRandom().nextLong());
    private final Map<Integer, JSONObject> accounts = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    /** serviceTicket -> ucid, of the sessions given */
    private final Map<String, Integer> serviceTickets = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    /** uniqueIdentifier -> {upSmsCode, mobile when delivered, purpose, ucid} */
    private final Map<String, JSONObject> upSms = new HashMap<>();
    /** securityToken -> ucid */
    private final Map<String, Integer> securityTokens = new HashMap<>();
    private int nextUcid = 100001;

    @Override
    public void register(StubServer server) {
        instance = this;
        GamePart.config(server, "native_share_config", "{\"list\":[\"wechat\",\"wechat_timeline\",\"qq\",\"qzone\",\"sina\"],"
                + "\"wechat\":{\"appId\":\"wx0standin\"},\"sina\":{\"appId\":\"3000000000\"}}");
        GamePart.config(server, "account_ucid_change_password_url", server.baseUrl() + "/account/password/change.html?redirect=%s");
        GamePart.config(server, "account_ucid_change_password_redirect_url", server.baseUrl() + "/account/password/done.html");
        server.context("/account/password/", this::passwordPage);
        server.handle("config.systemConfig", (s, service, body) -> systemConfig());
        server.handle("account.", (s, service, body) -> call(service, body));
        server.handle("auth.getCaptcha", (s, service, body) -> captcha(data(body).getString("userName"), false));
        server.handle("auth.getAegisCaptcha", (s, service, body) -> captcha("aegis", true));
        server.handle("client.basic.getShortUrl", (s, service, body) -> shortUrls(s, data(body).getJSONArray("list")));
        server.context("/s/", ex -> {
            String target = shortLinks.get(ex.getRequestURI().getPath().substring("/s/".length()));
            ex.getResponseHeaders().set("Location", target == null ? "/" : target);
            ex.sendResponseHeaders(target == null ? 404 : 302, -1);
            ex.close();
        });
        server.context("/api/weibo.statuses.", ex -> weiboPost(server, ex));
        server.handle("game.search.getAssociativeWord", (s, service, body) -> associativeWords(s, data(body).getString("keyword")));
        server.handle("game.search.getHotWord", (s, service, body) -> hotWords(s));
    }

    /**
     * The stand-in of Weibo's open API (weibo.statuses.update / upload, form fields access_token,
     * status, pic): a post with a token is kept in "weibo.statuses.Status" and answered as Weibo
     * does; without a token the answer is HTTP 400 with error code 21332, with a token that the user
     * took back ("weibo.oauth.Revoked" {access_token}) 21327.
     */
    private static void weiboPost(StubServer s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        JSONObject form = StubServer.form(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String token = form.getString("access_token");
        boolean revoked = false;
        for (JSONObject r : s.store.list("weibo.oauth.Revoked")) {
            revoked |= r.getString("access_token").equals(token);
        }
        // Any non-empty token not listed in "weibo.oauth.Revoked" counts as signed in here,
        // whereas Weibo's API accepts only access tokens it issued.
        boolean signedIn = token != null && !token.isEmpty() && !revoked;
        String answer = signedIn ? s.store.add("weibo.statuses.Status", form).toJSONString()
                : revoked ? "{\"error_code\":\"21327\",\"error\":\"expired_token\"}"
                : "{\"error_code\":\"21332\",\"error\":\"invalid_access_token\"}";
        StubServer.send(ex, signedIn ? 200 : 400, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Short links (/s/NAME) of long URLs, which /s/ redirects to. */
    private final Map<String, String> shortLinks = new HashMap<>();

    /** {"list": [short url of each long url]}; the same long url keeps its short one. */
    private synchronized Object shortUrls(StubServer s, JSONArray urls) {
        JSONArray list = new JSONArray();
        for (int i = 0; urls != null && i < urls.size(); i++) {
            String url = urls.getString(i);
            String name = null;
            for (Map.Entry<String, String> e : shortLinks.entrySet()) {
                name = e.getValue().equals(url) ? e.getKey() : name;
            }
            if (name == null) {
                name = Integer.toString(shortLinks.size() + 1, 36);
                shortLinks.put(name, url);
            }
            list.add(s.baseUrl() + "/s/" + name);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    // --- search: completions and popular words from the games the store holds ---

    private static int gameId(JSONObject game) {
        JSONObject base = game.getJSONObject("base");
        Integer id = base != null ? base.getInteger("gameId") : null;
        return id != null ? id : game.getIntValue("gameId");
    }

    private static String gameName(JSONObject game) {
        JSONObject base = game.getJSONObject("base");
        String name = base != null ? base.getString("name") : null;
        if (name == null && base != null) {
            name = base.getString("gameName");
        }
        return name != null ? name : game.getString("gameName");
    }

    /** The typed words people searched with, most often first. */
    private final Map<String, Integer> searchedWords = new HashMap<>();

    /** Games whose name holds the keyword: [{"gameId","name"}]. The keyword is counted. */
    private Object associativeWords(StubServer s, String keyword) {
        JSONArray list = new JSONArray();
        if (keyword != null && !keyword.trim().isEmpty()) {
            String k = keyword.trim();
            synchronized (this) {
                searchedWords.merge(k, 1, Integer::sum);
            }
            for (JSONObject game : s.store.list("game.basic.Info")) {
                String name = gameName(game);
                if (name != null && name.toLowerCase().contains(k.toLowerCase())) {
                    JSONObject w = new JSONObject(true);
                    w.put("gameId", gameId(game));
                    w.put("name", name);
                    list.add(w);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** The words searched most, then names of the newest games, 12 at most: {"list":[{"hotword"}]}. */
    private Object hotWords(StubServer s) {
        List<String> words = new ArrayList<>();
        synchronized (this) {
            List<Map.Entry<String, Integer>> counted = new ArrayList<>(searchedWords.entrySet());
            counted.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> e : counted) {
                words.add(e.getKey());
            }
        }
        for (JSONObject game : s.store.list("game.basic.Info")) {
            String name = gameName(game);
            if (name != null && !words.contains(name)) {
                words.add(name);
            }
        }
        JSONArray list = new JSONArray();
        for (String w : words.subList(0, Math.min(12, words.size()))) {
            JSONObject h = new JSONObject(true);
            h.put("hotword", w);
            list.add(h);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /** The SMS code last issued to a phone (what the phone would receive), or null. */
    public static synchronized String lastSmsCode(String mobile) {
        return instance == null ? null : instance.smsCodes.get(mobile);
    }

    /** The text of the captcha last issued for a name, or null. */
    public static synchronized String captchaText(String userName) {
        return instance == null ? null : instance.captchas.get(userName);
    }

    /** The ucid of a live session, or null. */
    public static synchronized Integer ucidOfSid(String sid) {
        return instance == null || sid == null ? null : instance.sessions.get(sid);
    }

    private static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }

    private synchronized Object call(String service, JSONObject body) throws StubServer.ApiError {
        JSONObject d = data(body);
        JSONObject client = StubServer.client(body);
        switch (service) {
            case "account.register":
                return register(d);
            case "account.login":
                return passwordLogin(d, client);
            case "account.sendSmsCode":
                return sendSmsCode(d.getString("mobile"), d.getString("mobile"), d.getString("captcha"));
            case "account.smsCodeLogin":
                return smsCodeLogin(d, client);
            case "account.ticketLogin":
                return ticketLogin(d, client);
            case "account.refreshLogin":
                return refresh(d.getString("sid"));
            case "account.ucidHistoryByDevice":
                return history(client);
            case "account.getUpSmsCode":
            case "account.getUpSmsCodeForBindingSecurityMobile":
                return issueUpSms(service.endsWith("Mobile") ? sessionUcid(client) : null);
            case "account.smsGateway.upSms":
                return deliverUpSms(d.getString("mobile"), d.getString("content"));
            case "account.upSmsCodeLogin":
                return upSmsLogin(d, client);
            case "account.bindSecurityMobileWithUpSmsCode":
                return upSmsBind(d);
            case "account.isNeedAuthentication":
                return needAuthentication(client);
            case "account.sendBindSmsCode":
                return sendBindSmsCode(d);
            case "account.bindMobileWithSmsCode":
                return bindMobile(d);
            default:
                throw new StubServer.ApiError(10, "不支持的请求: " + service, null);
        }
    }

    private JSONObject systemConfig() {
        JSONObject clientConfig = new JSONObject(true);
        clientConfig.put("securityKey", securityKey);
        clientConfig.put("phoneLoginSwitch", 1);
        JSONObject ops = new JSONObject(true);
        JSONArray codes = new JSONArray();
        codes.add("46000");
        codes.add("46002");
        codes.add("46007");
        ops.put("operator", 0);
        ops.put("code", codes);
        JSONArray operatorConfig = new JSONArray();
        operatorConfig.add(ops);
        clientConfig.put("operatorConfig", operatorConfig);
        JSONObject data = new JSONObject(true);
        data.put("clientConfig", clientConfig);
        data.put("si", "si" + Integer.toHexString(securityKey.hashCode()));
        return data;
    }

    // --- passwords: AES with the MD5 of securityKey, as the client's PasswordCipher ---

    private String decrypt(String cipherText) throws StubServer.ApiError {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(securityKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // sent under another key: the client fetches the key again
            throw new StubServer.ApiError(133, "密钥已更新，请重试", null);
        }
    }

    private static String hash(String password) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject newAccount(String name, String mobile, String password) {
        int ucid = nextUcid++;
        JSONObject a = new JSONObject(true);
        a.put("ucid", ucid);
        a.put("name", name == null || name.isEmpty() ? String.valueOf(ucid) : name);
        a.put("nickName", "玩家" + ucid);
        if (mobile != null) {
            a.put("mobile", mobile);
        }
        if (password != null) {
            a.put("passwordHash", hash(password));
        }
        accounts.put(ucid, a);
        return a;
    }

    private JSONObject findAccount(String name) {
        if (name == null) {
            return null;
        }
        for (JSONObject a : accounts.values()) {
            if (name.equals(a.getString("name")) || name.equals(String.valueOf(a.getIntValue("ucid")))
                    || name.equals(a.getString("mobile"))) {
                return a;
            }
        }
        return null;
    }

    private Object register(JSONObject d) throws StubServer.ApiError {
        String cipherText = d.getString("password");
        if (cipherText == null || cipherText.isEmpty()) {
            throw new StubServer.ApiError(10, "请输入密码", null);
        }
        String password = decrypt(cipherText);
        if (password.length() < 6 || password.length() > 20) {
            throw new StubServer.ApiError(10, "密码要求6~20位之间", null);
        }
        String name = d.getString("nickName");
        if (name != null && !name.isEmpty() && findAccount(name) != null) {
            throw new StubServer.ApiError(11, "该账号已被注册", null);
        }
        JSONObject a = newAccount(name, null, password);
        JSONObject data = new JSONObject(true);
        data.put("ucid", a.getIntValue("ucid"));
        data.put("isCheckCaptcha", 0);
        return data;
    }

    /** Checks the captcha when one is due for the name; answers 13 or 12 with isCheckCaptcha 1. */
    private void checkCaptcha(String name, String given) throws StubServer.ApiError {
        if (failures.getOrDefault(name, 0) < CAPTCHA_AFTER) {
            return;
        }
        JSONObject flag = new JSONObject();
        flag.put("isCheckCaptcha", 1);
        String expected = captchas.get(name);
        if (given == null || given.isEmpty()) {
            throw new StubServer.ApiError(13, "请输入验证码", flag);
        }
        if (expected == null || !expected.equalsIgnoreCase(given)) {
            captchas.remove(name);
            throw new StubServer.ApiError(12, "验证码输入错误", flag);
        }
        captchas.remove(name);
    }

    private Object passwordLogin(JSONObject d, JSONObject client) throws StubServer.ApiError {
        String name = d.getString("name");
        checkCaptcha(name, d.getString("captcha"));
        String cipherText = d.getString("password");
        String password = cipherText == null || cipherText.isEmpty() ? "" : decrypt(cipherText);
        JSONObject a = findAccount(name);
        if (a == null || !a.containsKey("passwordHash") || !hash(password).equals(a.getString("passwordHash"))) {
            int n = failures.getOrDefault(name, 0) + 1;
            failures.put(name, n);
            JSONObject flag = new JSONObject();
            flag.put("isCheckCaptcha", n >= CAPTCHA_AFTER ? 1 : 0);
            throw new StubServer.ApiError(101, a == null ? "账号不存在" : "密码错误，请重新输入", flag);
        }
        failures.remove(name);
        return session(a, client, null);
    }

    /** A new session (and, for phones, a new ticket) of the account. */
    private JSONObject session(JSONObject a, JSONObject client, String mobile) {
        int ucid = a.getIntValue("ucid");
        String sid = "sid" + Long.toHexString(random.nextLong());
        sessions.put(sid, ucid);
        JSONObject devices = a.getJSONObject("devices");
        if (devices == null) {
            devices = new JSONObject();
            a.put("devices", devices);
        }
        String udid = client.getString("udid");
        if (udid != null) {
            devices.put(udid, System.currentTimeMillis());
        }
        JSONObject data = new JSONObject(true);
        data.put("ucid", ucid);
        data.put("sid", sid);
        data.put("timeout", SESSION_SECONDS);
        data.put("nickName", a.getString("nickName"));
        data.put("serviceTicket", serviceTicket(ucid));
        data.put("isCheckCaptcha", 0);
        if (mobile != null) {
            String ticket = "tk" + Long.toHexString(random.nextLong());
            tickets.put(mobile, ticket);
            data.put("ticket", ticket);
            data.put("mobile", mobile);
        }
        return data;
    }

    private String serviceTicket(int ucid) {
        String st = "st" + Long.toHexString(random.nextLong());
        serviceTickets.put(st, ucid);
        return st;
    }

    // --- the change-password web page: the app posts st=<serviceTicket>&client_info=... to
    // change.html; its form posts st, oldPassword and newPassword to submit, which checks the old
    // password and redirects to the page's redirect address ---

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private void passwordPage(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject query = StubServer.form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        JSONObject fields = StubServer.form(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String location = null;
        String page;
        synchronized (this) {
            Integer ucid = serviceTickets.get(fields.getString("st"));
            JSONObject a = ucid == null ? null : accounts.get(ucid);
            if (path.endsWith("/done.html")) {
                page = html("修改密码", "<p>密码已修改</p>");
            } else if (a == null) {
                page = html("修改密码", "<p>请先登录</p>");
            } else if (path.endsWith("/submit")) {
                String old = fields.getString("oldPassword");
                String fresh = fields.getString("newPassword");
                if (old == null || !a.containsKey("passwordHash") || !hash(old).equals(a.getString("passwordHash"))) {
                    page = html("修改密码", "<p class=\"error\">原密码错误</p>" + passwordForm(fields.getString("st"), fields.getString("redirect")));
                } else if (fresh == null || fresh.length() < 6 || fresh.length() > 20) {
                    page = html("修改密码", "<p class=\"error\">密码要求6~20位之间</p>" + passwordForm(fields.getString("st"), fields.getString("redirect")));
                } else {
                    a.put("passwordHash", hash(fresh));
                    location = fields.getString("redirect");
                    page = "";
                }
            } else {
                page = html("修改密码", "<p>" + escape(a.getString("name")) + "</p>" + passwordForm(fields.getString("st"), query.getString("redirect")));
            }
        }
        if (location != null) {
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String passwordForm(String st, String redirect) {
        return "<form method=\"post\" action=\"/account/password/submit\">"
                + "<input type=\"hidden\" name=\"st\" value=\"" + escape(st) + "\">"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + escape(redirect) + "\">"
                + "<input type=\"password\" name=\"oldPassword\"><input type=\"password\" name=\"newPassword\">"
                + "<button type=\"submit\">确定</button></form>";
    }

    private Object sendSmsCode(String key, String mobile, String captcha) throws StubServer.ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(20, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key, code);
        smsCodes.put(mobile, code);
        return new JSONObject();
    }

    private void checkSmsCode(String mobile, String code) throws StubServer.ApiError {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new StubServer.ApiError(137, "短信验证码错误，请重新输入", null);
        }
        smsCodes.remove(mobile);
    }

    private JSONObject accountOfMobile(String mobile) {
        for (JSONObject a : accounts.values()) {
            if (mobile.equals(a.getString("mobile"))) {
                return a;
            }
        }
        return newAccount(null, mobile, null);
    }

    private Object smsCodeLogin(JSONObject d, JSONObject client) throws StubServer.ApiError {
        String mobile = d.getString("mobile");
        checkSmsCode(mobile, d.getString("smsCode"));
        return session(accountOfMobile(mobile), client, mobile);
    }

    private Object ticketLogin(JSONObject d, JSONObject client) throws StubServer.ApiError {
        String mobile = d.getString("account");
        String ticket = d.getString("ticket");
        if (mobile == null || ticket == null || !ticket.equals(tickets.get(mobile))) {
            throw new StubServer.ApiError(139, "登录凭证已失效，请用短信验证码登录", null);
        }
        // a ticket login keeps the phone's ticket: the app logs in with it again
        JSONObject data = session(accountOfMobile(mobile), client, null);
        data.put("ticket", ticket);
        data.put("mobile", mobile);
        return data;
    }

    private Object refresh(String sid) throws StubServer.ApiError {
        Integer ucid = sid == null ? null : sessions.remove(sid);
        if (ucid == null || !accounts.containsKey(ucid)) {
            throw new StubServer.ApiError(1001, "登录已失效，请重新登录", null);
        }
        String fresh = "sid" + Long.toHexString(random.nextLong());
        sessions.put(fresh, ucid);
        JSONObject data = new JSONObject(true);
        data.put("sid", fresh);
        data.put("ucid", ucid);
        data.put("timeout", SESSION_SECONDS);
        data.put("serviceTicket", serviceTicket(ucid));
        return data;
    }

    private Object history(JSONObject client) {
        String udid = client.getString("udid");
        JSONArray uids = new JSONArray();
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject a : accounts.values()) {
            JSONObject devices = a.getJSONObject("devices");
            if (udid != null && devices != null && devices.containsKey(udid)) {
                seen.add(a);
            }
        }
        seen.sort((x, y) -> Long.compare(y.getJSONObject("devices").getLongValue(udid), x.getJSONObject("devices").getLongValue(udid)));
        for (JSONObject a : seen) {
            JSONObject u = new JSONObject(true);
            u.put("ucid", String.valueOf(a.getIntValue("ucid")));
            uids.add(u);
        }
        JSONObject data = new JSONObject(true);
        data.put("uids", uids);
        return data;
    }

    /** A captcha image (PNG in Base64) with new text for the name. */
    private Object captcha(String name, boolean aegis) {
        String text = Integer.toString(1000 + random.nextInt(9000));
        String key = name == null ? "" : name;
        captchas.put(key, text);
        BufferedImage img = new BufferedImage(90, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 90, 36);
        g.setColor(new Color(0x1E88E5));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text, 12, 27);
        g.dispose();
        String png;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            png = "";
        }
        JSONObject data = new JSONObject(true);
        if (aegis) {
            String id = "cap" + Long.toHexString(random.nextLong());
            captchas.put(id, text);
            data.put("captchaId", id);
            data.put("captchaImage", png);
        } else {
            data.put("img", png);
        }
        return data;
    }

    private Integer sessionUcid(JSONObject client) throws StubServer.ApiError {
        Integer ucid = sessions.get(client.getString("sid"));
        if (ucid == null) {
            throw new StubServer.ApiError(1001, "登录已失效，请重新登录", null);
        }
        return ucid;
    }

    private Object issueUpSms(Integer ucid) {
        String id = "up" + Long.toHexString(random.nextLong());
        JSONObject entry = new JSONObject(true);
        entry.put("upSmsCode", "DL" + (100000 + random.nextInt(900000)));
        if (ucid != null) {
            entry.put("ucid", ucid);
        }
        upSms.put(id, entry);
        JSONObject data = new JSONObject(true);
        data.put("upSmsCode", entry.getString("upSmsCode"));
        data.put("uniqueIdentifier", id);
        data.put("cmccIsp", "10690000");
        data.put("unicomIsp", "10690001");
        data.put("telecomIsp", "10690002");
        return data;
    }

    /** The gateway got an SMS from a phone: the up-SMS code in it is now tied to that number. */
    private Object deliverUpSms(String mobile, String content) throws StubServer.ApiError {
        for (JSONObject entry : upSms.values()) {
            if (content != null && content.contains(entry.getString("upSmsCode"))) {
                entry.put("mobile", mobile);
                return new JSONObject();
            }
        }
        throw new StubServer.ApiError(10, "未知的上行短信", null);
    }

    private JSONObject deliveredUpSms(JSONObject d) throws StubServer.ApiError {
        JSONObject entry = upSms.get(d.getString("uniqueIdentifier"));
        if (entry == null || !entry.getString("upSmsCode").equals(d.getString("upSmsCode"))) {
            throw new StubServer.ApiError(10, "上行短信码无效", null);
        }
        if (entry.getString("mobile") == null) {
            // the SMS has not arrived yet; the client polls again
            throw new StubServer.ApiError(1470, "尚未收到短信", null);
        }
        return entry;
    }

    private Object upSmsLogin(JSONObject d, JSONObject client) throws StubServer.ApiError {
        JSONObject entry = deliveredUpSms(d);
        upSms.remove(d.getString("uniqueIdentifier"));
        String mobile = entry.getString("mobile");
        return session(accountOfMobile(mobile), client, mobile);
    }

    private Object upSmsBind(JSONObject d) throws StubServer.ApiError {
        Integer ucid = securityTokens.get(d.getString("securityToken"));
        JSONObject entry = deliveredUpSms(d);
        if (ucid == null && entry.get("ucid") != null) {
            ucid = entry.getInteger("ucid");
        }
        if (ucid == null || !accounts.containsKey(ucid)) {
            throw new StubServer.ApiError(1001, "登录已失效，请重新登录", null);
        }
        return bind(accounts.get(ucid), entry.getString("mobile"), d.getIntValue("forceBind") == 1);
    }

    /** Binds the phone; a phone of another account needs forceBind (180 asks for it). */
    private Object bind(JSONObject a, String mobile, boolean force) throws StubServer.ApiError {
        if (mobile.equals(a.getString("mobile"))) {
            throw new StubServer.ApiError(178, "你已绑定该手机", null);
        }
        for (JSONObject other : accounts.values()) {
            if (other != a && mobile.equals(other.getString("mobile"))) {
                if (!force) {
                    JSONObject owner = new JSONObject(true);
                    owner.put("nickName", other.getString("nickName"));
                    owner.put("ucid", other.getIntValue("ucid"));
                    throw new StubServer.ApiError(180, "该手机号已绑定其他账号", owner);
                }
                other.remove("mobile");
            }
        }
        a.put("mobile", mobile);
        JSONObject data = new JSONObject(true);
        data.put("mobile", mobile);
        data.put("ucid", a.getIntValue("ucid"));
        return data;
    }

    private Object needAuthentication(JSONObject client) throws StubServer.ApiError {
        Integer ucid = sessionUcid(client);
        String token = "sec" + Long.toHexString(random.nextLong());
        securityTokens.put(token, ucid);
        JSONObject data = new JSONObject(true);
        data.put("securityToken", token);
        data.put("needAuthenticate", 0);
        return data;
    }

    private Object sendBindSmsCode(JSONObject d) throws StubServer.ApiError {
        Integer ucid = securityTokens.get(d.getString("securityToken"));
        if (ucid == null) {
            throw new StubServer.ApiError(179, "安全校验已失效，请重新绑定", null);
        }
        String captchaId = d.getString("captchaId");
        if (captchaId != null && !captchaId.isEmpty()) {
            String expected = captchas.remove(captchaId);
            if (expected == null || !expected.equalsIgnoreCase(d.getString("captcha"))) {
                throw new StubServer.ApiError(12, "验证码输入错误", null);
            }
        }
        return sendSmsCode("bind:" + ucid, d.getString("mobile"), null);
    }

    private Object bindMobile(JSONObject d) throws StubServer.ApiError {
        Integer ucid = securityTokens.get(d.getString("securityToken"));
        if (ucid == null || !accounts.containsKey(ucid)) {
            throw new StubServer.ApiError(179, "安全校验已失效，请重新绑定", null);
        }
        String code = smsCodes.get("bind:" + ucid);
        if (code == null || !code.equals(d.getString("smsCode"))) {
            throw new StubServer.ApiError(137, "短信验证码错误，请重新输入", null);
        }
        String mobile = null;
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (!e.getKey().startsWith("bind:") && e.getValue().equals(code)) {
                mobile = e.getKey();
            }
        }
        smsCodes.remove("bind:" + ucid);
        if (mobile == null) {
            throw new StubServer.ApiError(137, "短信验证码错误，请重新输入", null);
        }
        smsCodes.remove(mobile);
        return bind(accounts.get(ucid), mobile, true);
    }
}
