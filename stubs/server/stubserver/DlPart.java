package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Endpoints of downloads, the client upgrade check, skins and push messages. Game packages are
 * files that the server serves under /files/ (Store.putFile); the download library fetches them
 * with plain HTTP GETs (with Range for a resumed download).
 */
public final class DlPart implements StubServer.Part {

    @Override
    public void register(StubServer server) {
    }

    static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }
}
