package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** The stand-in server's side of the network jobs: combine, error codes, DNS, templates, uploads. */
public class NetPartTest {

    private static String post(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** As the app sends a Body: JSON text under the form content type. */
    private static JSONObject api(String path, String body) throws Exception {
        return JSON.parseObject(post(path, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void combineAnswersEachPartUnderItsId() throws Exception {
        api("/api/op.ad.adm.addActivityAd", "{\"client\":{\"ucid\":\"7\",\"sid\":\"s\"},\"data\":{\"type\":100,\"title\":\"Spring\"}}");
        JSONObject answer = api("/combine", "{\"id\":9,\"client\":{\"ucid\":\"7\"},\"data\":["
                + "{\"id\":\"activityPanel\",\"service\":\"op.ad.adm.getActivityAd\",\"data\":{\"type\":100}},"
                + "{\"id\":\"1\",\"service\":\"topic.basic.publish\",\"data\":{\"text\":\"hi\"}}]}");
        assertEquals(2000000, answer.getJSONObject("state").getIntValue("code"));
        JSONObject panel = answer.getJSONObject("data").getJSONObject("activityPanel");
        assertEquals(2000000, panel.getJSONObject("state").getIntValue("code"));
        assertEquals("Spring", panel.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("title"));
        JSONObject publish = answer.getJSONObject("data").getJSONObject("1");
        assertEquals(5000014, publish.getJSONObject("state").getIntValue("code"));
    }

    @Test
    public void rulesGiveTheHandlersTheirCodes() throws Exception {
        try {
            StoreApi.minVersion = "9.0";
            JSONObject old = api("/api/game.basic.getGame", "{\"client\":{\"ver\":\"1.0\"}}");
            assertEquals(5000030, old.getJSONObject("state").getIntValue("code"));
            assertEquals("upgrade", old.getJSONObject("data").getString("bizType"));
            StoreApi.minVersion = null;
            StoreApi.BANNED_UCIDS.add("66");
            JSONObject banned = api("/api/game.basic.getGame", "{\"client\":{\"ucid\":\"66\"}}");
            assertEquals(5000029, banned.getJSONObject("state").getIntValue("code"));
        } finally {
            StoreApi.minVersion = null;
            StoreApi.BANNED_UCIDS.remove("66");
        }
        String post = "{\"client\":{\"ucid\":\"31\",\"sid\":\"s\"},\"data\":{\"text\":\"first\"}}";
        JSONObject reward = api("/api/topic.basic.publish", post).getJSONObject("data").getJSONArray("taskRewards").getJSONObject(0);
        assertEquals(1, reward.getIntValue("id"));
        assertEquals(10, reward.getIntValue("rewardCoin"));
        assertNull(api("/api/topic.basic.publish", post).getJSONObject("data").getJSONArray("taskRewards"));
    }

    @Test
    public void dnsResolvesToTheKeptOrTheServersAddress() throws Exception {
        assertEquals("a.example.com_127.0.0.1", post("/ucdns/telecom", "binary/octet-stream", "1|a.example.com".getBytes(StandardCharsets.UTF_8)));
        api("/api/dns.addHosts", "{\"data\":{\"host\":\"b.example.com\",\"ip\":\"127.0.0.2\"}}");
        assertEquals("b.example.com_127.0.0.2", post("/ucdns/mobile", "binary/octet-stream", "1|b.example.com".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void templateCheckAndUploadAnswerFromTheStore() throws Exception {
        api("/api/client.template.addTemplate", "{\"data\":{\"version\":\"3.1\",\"url\":\"http://127.0.0.1/files/t.zip\"}}");
        JSONObject check = JSON.parseObject(post("/upgrade_templates.html?ch=1", "application/x-www-form-urlencoded",
                "tv=3.0".getBytes(StandardCharsets.UTF_8)));
        assertTrue(check.getBooleanValue("upgrade"));
        assertEquals("3.1", check.getString("version"));
        assertFalse(JSON.parseObject(post("/upgrade_templates.html", "application/x-www-form-urlencoded",
                "tv=3.1".getBytes(StandardCharsets.UTF_8))).getBooleanValue("upgrade"));

        String params = Base64.getEncoder().encodeToString("{\"client\":{\"ucid\":\"5\"},\"data\":{\"type\":1}}".getBytes(StandardCharsets.UTF_8));
        String body = "--B\r\nContent-Disposition: form-data; name=\"params\"\r\n\r\n" + params + "\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\npixels\r\n--B--\r\n";
        JSONObject up = JSON.parseObject(post("/api/user.photo.upload", "multipart/form-data; boundary=B", body.getBytes(StandardCharsets.ISO_8859_1)));
        String url = up.getJSONObject("data").getString("url");
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("pixels", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
