package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's statistics uploads: "client.log.behavior" (user behaviour batches) and
 * "client.log.stat" (counters). Each entry of the Body's data.logs is kept as one record in
 * "client.log.Behavior" / "client.log.Stat" (so "client.log.listBehavior" reads them back, through
 * StoreApi), with the sender's ucid and did; the answer tells how many were kept.
 * "game.detail.getGameInfo" ({gameId}) answers {list: [the game]} from "game.basic.Info" (the game
 * detail's combined request, CombineRequestUtil).
 */
public final class LibPart implements StubServer.Part {

    @Override
    public void register(StubServer server) {
        server.handle("client.log.behavior", (s, service, body) -> keep(s, "client.log.Behavior", body));
        server.handle("client.log.stat", (s, service, body) -> keep(s, "client.log.Stat", body));
        server.handle("game.detail.getGameInfo", (s, service, body) -> {
            Object data = body.get("data");
            int gameId = data instanceof JSONObject ? ((JSONObject) data).getIntValue("gameId") : 0;
            JSONArray list = new JSONArray();
            for (JSONObject game : s.store.list("game.basic.Info")) {
                JSONObject base = game.getJSONObject("base");
                Integer id = base != null ? base.getInteger("gameId") : null;
                if ((id != null ? id : game.getIntValue("gameId")) == gameId) {
                    list.add(game);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        });
    }

    private static JSONObject keep(StubServer s, String collection, JSONObject body) {
        JSONObject client = StubServer.client(body);
        Object data = body.get("data");
        JSONArray logs = data instanceof JSONObject ? ((JSONObject) data).getJSONArray("logs") : null;
        int kept = 0;
        if (logs != null) {
            for (Object entry : logs) {
                JSONObject record = new JSONObject(true);
                record.put("log", entry);
                record.put("ucid", client.getString("ucid"));
                record.put("did", client.getString("did"));
                s.store.add(collection, record);
                kept++;
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("count", kept);
        return answer;
    }
}
