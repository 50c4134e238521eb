package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in endpoints of the game pages: the parts of the game detail's combined request
 * (RequestIndex) answer a page of the records kept for the asked gameId. A part "a.b.listNoun"
 * reads the collection "a.b.Noun" that "a.b.addNoun" writes (StoreApi); the detail reads the
 * answers of its 2nd and 3rd parts as the game's forum and status (GameDetail.parse), kept in
 * "game.forum.Info" and "game.status.Info".
 * "config.dynamic.getParams" answers {params: [{key, value}], time} with the params kept in
 * "config.dynamic.Param" (written by config.dynamic.addParam); the server keeps from its start the
 * one the game detail needs, the template of a game's share link (its gameId twice).
 * A game report (the form of ReportConfirmListener) is kept in
 * "game.report.Report" and answered, without the frame, {"status": "000000"}.
 * "user.award.getPageInfo" answers {url} of the asking user's prize page.
 * "op.ka.basic.listBooked" answers {list} of the gift bookings kept in "op.ka.basic.Booked":
 * with syncType 1 those made on the asking device (their imei is the client's), else those of the
 * asking user (their ucId is the client's ucid).
 */
public final class GamePart implements StubServer.Part {

    /** The detail's parts that list records by gameId, and the collection each reads. */
    private static final String[][] DETAIL_LISTS = {
            {"game.article.listNews", "game.forum.Info"},
            {"game.article.listImage", "game.status.Info"},
            {"game.strategy.listTag", null},
            {"game.notice.list", "game.notice.Notice"},
            {"game.recharge.getInfo", null},
            {"game.image.list", "game.image.Image"},
            {"game.tag.list", "game.tag.Tag"},
            {"game.image.listPlayerImg", "game.image.PlayerImg"},
            {"game.image.getGamePlayerImgList", "game.image.PlayerImg"},
            {"game.event.list", "game.event.Event"},
            {"game.event.listFlagged", null},
            {"game.strategy.listUserGuide", null},
            {"game.strategy.listAdvanced", null},
            {"game.entrance.list", "game.entrance.Entrance"},
            {"game.video.list", "game.video.Video"},
            {"game.video.listOther", null},
            {"game.article.list", "game.article.Article"},
            {"game.article.listTag", null},
            {"game.like.getLikeGame", null},
    };

    /** Keeps a value of the dynamic config that the app fetches (config.dynamic.getParams). */
    static void config(StubServer server, String key, String value) {
        JSONObject param = new JSONObject(true);
        param.put("key", key);
        param.put("value", value);
        server.store.add("config.dynamic.Param", param);
    }

    @Override
    public void register(StubServer server) {
        config(server, "game_detail_share_game_url_default", server.baseUrl() + "/game/share.html?gameId=%d&from=%d");
        server.handle("config.dynamic.getParams", (s, service, body) -> {
            JSONArray params = new JSONArray();
            for (JSONObject p : s.store.list("config.dynamic.Param")) {
                JSONObject kv = new JSONObject(true);
                kv.put("key", p.getString("key"));
                kv.put("value", p.getString("value"));
                params.add(kv);
            }
            JSONObject out = new JSONObject(true);
            out.put("params", params);
            out.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return out;
        });
        server.handle("tpl/android/tclient/evolution/other/report.html", (s, service, body) -> {
            Object d = body.get("data");
            s.store.add("game.report.Report", d instanceof JSONObject ? (JSONObject) d : new JSONObject());
            JSONObject out = new JSONObject(true);
            out.put("status", "000000");
            return new StubServer.Raw(out);
        });
        server.handle("user.award.getPageInfo", (s, service, body) -> {
            JSONObject out = new JSONObject(true);
            out.put("url", s.baseUrl() + "/award/page.html?ucid=" + StubServer.client(body).getString("ucid"));
            return out;
        });
        server.handle("op.ka.basic.listBooked", (s, service, body) -> {
            Object d = body.get("data");
            boolean device = d instanceof JSONObject && ((JSONObject) d).getIntValue("syncType") == 1;
            JSONObject client = StubServer.client(body);
            String key = device ? client.getString("imei") : client.getString("ucid");
            JSONArray list = new JSONArray();
            for (JSONObject gift : s.store.list("op.ka.basic.Booked")) {
                if (key != null && key.equals(gift.getString(device ? "imei" : "ucId"))) {
                    list.add(gift);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("list", list);
            return out;
        });
        for (String[] part : DETAIL_LISTS) {
            final String collection = part[1] != null ? part[1] : GmPart.collectionOf(part[0]);
            server.handle(part[0], (s, service, body) -> StubServer.page(body, byGame(s, collection, body)));
        }
    }

    /** The records of the collection whose gameId is the one the request asks for. */
    static List<JSONObject> byGame(StubServer s, String collection, JSONObject body) {
        Object d = body.get("data");
        int gameId = d instanceof JSONObject ? ((JSONObject) d).getIntValue("gameId") : 0;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.store.list(collection)) {
            if (r.getIntValue("gameId") == gameId) {
                out.add(r);
            }
        }
        return out;
    }
}
