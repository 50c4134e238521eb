package cn.brivovia.sns;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer;

/** What other users do on the stand-in server, and records it keeps. */
public final class SnsServer {
    private SnsServer() {
    }

    /** Sends a request to the server as the user with this ucid; its answer. */
    public static Object as(long ucid, String service, JSONObject data) throws Exception {
        JSONObject client = new JSONObject();
        client.put("ucid", ucid);
        client.put("sid", "sid" + ucid);
        JSONObject body = new JSONObject();
        body.put("client", client);
        body.put("data", data);
        return StubServer.get().callService(service, body);
    }

    /** A topic by the user that the server keeps; its id. */
    public static Object topic(long ucid, String text) throws Exception {
        JSONObject data = new JSONObject();
        data.put("text", text);
        data.put("publishType", 1);
        data.put("type", 1);
        as(ucid, "topic.basic.publish", data);
        return StubServer.get().store.latest("sns.topic.Topic").get("id");
    }
}
