package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in account server checks what it is sent. */
public class AccountPartTest {
    private static String key;

    private static JSONObject post(String service, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.get().baseUrl() + "/api/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String cipher(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static int code(JSONObject answer) {
        return answer.getJSONObject("state").getIntValue("code");
    }

    private static String register(String password) throws Exception {
        JSONObject reg = post("account.register", "{\"data\":{\"password\":\"" + cipher(password) + "\"}}");
        assertEquals(StubServer.OK, code(reg));
        return reg.getJSONObject("data").getString("ucid");
    }

    private static JSONObject login(String name, String password, String captcha) throws Exception {
        return post("account.login", "{\"client\":{\"udid\":\"dev1\"},\"data\":{\"name\":\"" + name + "\",\"password\":\""
                + cipher(password) + "\",\"captcha\":\"" + (captcha == null ? "" : captcha) + "\"}}");
    }

    @BeforeClass
    public static void config() throws Exception {
        key = post("config.systemConfig", "{}").getJSONObject("data").getJSONObject("clientConfig").getString("securityKey");
    }

    @Test
    public void registerThenLoginByPassword() throws Exception {
        String ucid = register("secret12");
        JSONObject ok = login(ucid, "secret12", null);
        assertEquals(StubServer.OK, code(ok));
        assertNotNull(ok.getJSONObject("data").getString("sid"));
    }

    @Test
    public void wrongPasswordRefusedWithMessage() throws Exception {
        String ucid = register("secret12");
        JSONObject bad = login(ucid, "wrong123", null);
        assertEquals(101, code(bad));
        assertEquals("密码错误，请重新输入", bad.getJSONObject("state").getString("msg"));
    }

    @Test
    public void captchaAfterFailures() throws Exception {
        String ucid = register("secret12");
        for (int i = 0; i < AccountPart.CAPTCHA_AFTER; i++) {
            login(ucid, "wrong123", null);
        }
        assertEquals(13, code(login(ucid, "secret12", null)));
        post("auth.getCaptcha", "{\"data\":{\"userName\":\"" + ucid + "\"}}");
        assertEquals(StubServer.OK, code(login(ucid, "secret12", AccountPart.captchaText(ucid))));
    }

    @Test
    public void smsCodeLoginThenTicketAndRefresh() throws Exception {
        post("account.sendSmsCode", "{\"data\":{\"mobile\":\"13900000001\"}}");
        assertEquals(137, code(post("account.smsCodeLogin", "{\"data\":{\"mobile\":\"13900000001\",\"smsCode\":\"000000x\"}}")));
        post("account.sendSmsCode", "{\"data\":{\"mobile\":\"13900000001\"}}");
        JSONObject sms = post("account.smsCodeLogin", "{\"data\":{\"mobile\":\"13900000001\",\"smsCode\":\""
                + AccountPart.lastSmsCode("13900000001") + "\"}}");
        assertEquals(StubServer.OK, code(sms));
        String ticket = sms.getJSONObject("data").getString("ticket");
        JSONObject byTicket = post("account.ticketLogin", "{\"data\":{\"account\":\"13900000001\",\"ticket\":\"" + ticket + "\"}}");
        assertEquals(StubServer.OK, code(byTicket));
        String sid = byTicket.getJSONObject("data").getString("sid");
        assertEquals(StubServer.OK, code(post("account.refreshLogin", "{\"data\":{\"sid\":\"" + sid + "\"}}")));
        assertEquals(1001, code(post("account.refreshLogin", "{\"data\":{\"sid\":\"" + sid + "\"}}")));
    }

    @Test
    public void bindPhoneBySmsCode() throws Exception {
        String ucid = register("secret12");
        String sid = login(ucid, "secret12", null).getJSONObject("data").getString("sid");
        String token = post("account.isNeedAuthentication", "{\"client\":{\"sid\":\"" + sid + "\"}}").getJSONObject("data").getString("securityToken");
        post("account.sendBindSmsCode", "{\"data\":{\"securityToken\":\"" + token + "\",\"mobile\":\"13900000002\"}}");
        JSONObject bound = post("account.bindMobileWithSmsCode", "{\"data\":{\"securityToken\":\"" + token + "\",\"smsCode\":\""
                + AccountPart.lastSmsCode("13900000002") + "\"}}");
        assertEquals(StubServer.OK, code(bound));
        assertEquals("13900000002", bound.getJSONObject("data").getString("mobile"));
    }

    @Test
    public void searchWordsFromGames() throws Exception {
        JSONObject game = new JSONObject();
        JSONObject base = new JSONObject();
        base.put("gameId", 42);
        base.put("name", "星际探险");
        game.put("base", base);
        StubServer.get().store.add("game.basic.Info", game);
        JSONObject words = post("game.search.getAssociativeWord", "{\"data\":{\"keyword\":\"星际\"}}");
        assertEquals(42, words.getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("gameId"));
        JSONObject hot = post("game.search.getHotWord", "{}");
        assertTrue(hot.getJSONObject("data").getJSONArray("list").toString().contains("星际"));
    }
}
