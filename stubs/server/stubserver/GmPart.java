package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the home page, the category ranks, discovery, notices, skins and quick download.
 * Each answers from what the server keeps: "a.b.getNoun" lists the records written with
 * "a.b.addNoun" (StoreApi keeps them in "a.b.Noun"), keeping those whose
 * fields match the request's (type, rankTag, cateTag, gameType ...), one page at a time. The
 * notice list gives only notices newer than the request's lastTime; the server info gives the
 * server's clock; a game by package searches the stored games.
 */
public final class GmPart implements StubServer.Part {

    /** Request fields that only shape the answer and never select records. */
    private static final String[] NOT_FILTERS = {"hasAdm", "needSwitch", "hasExtern", "isNew", "hasExcellent",
            "activityId", "lastTime", "initTime"};

    @Override
    public void register(StubServer server) {
        StubServer.Api filtered = (s, service, body) -> StubServer.page(body, matching(s, collectionOf(service), data(body)));
        for (String prefix : new String[]{"op.ad.adm.get", "article.collection.getNewsList", "layout.navigation.getNavigationInfo",
                "op.activity.msg.getEntranceList", "game.categoryRank.getGameList", "game.categoryRank.getTagList",
                "game.category.getInfo", "layout.discovery.getList", "layout.theme.get"}) {
            server.handle(prefix, filtered);
        }
        server.handle("client.basic.getServerInfo", (s, service, body) -> {
            JSONObject info = new JSONObject(true);
            info.put("serverTime", System.currentTimeMillis());
            return info;
        });
        server.handle("op.notice.getList", (s, service, body) -> {
            long lastTime = data(body).getLongValue("lastTime");
            List<JSONObject> fresh = new ArrayList<>();
            for (JSONObject notice : s.store.list("op.notice.List")) {
                if (notice.getLongValue("displayTime") > lastTime) {
                    fresh.add(notice);
                }
            }
            return StubServer.page(body, fresh);
        });
        server.handle("game.basic.getInfoByPkg", (s, service, body) -> {
            String pkg = data(body).getString("pkgName");
            for (JSONObject game : s.store.list("game.basic.Info")) {
                JSONObject pkgBase = game.getJSONObject("pkgBase");
                if (pkgBase != null && pkg != null && pkg.equals(pkgBase.getString("pkgName"))) {
                    return game;
                }
            }
            throw new StubServer.ApiError(5000404, "no game with package " + pkg, null);
        });
    }

    /** "a.b.getNoun" reads "a.b.Noun", the collection that "a.b.addNoun" writes. */
    static String collectionOf(String service) {
        int dot = service.lastIndexOf('.');
        String last = service.substring(dot + 1);
        int v = 0;
        while (v < last.length() && Character.isLowerCase(last.charAt(v))) {
            v++;
        }
        return service.substring(0, dot + 1) + last.substring(v);
    }

    private static JSONObject data(JSONObject body) {
        JSONObject d = body.getJSONObject("data");
        return d == null ? new JSONObject() : d;
    }

    /** The records of a collection whose fields equal the request's selecting fields. */
    static List<JSONObject> matching(StubServer s, String collection, JSONObject ask) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : s.store.list(collection)) {
            boolean match = true;
            for (Map.Entry<String, Object> e : ask.entrySet()) {
                if (isFilter(e.getKey()) && record.containsKey(e.getKey())
                        && !String.valueOf(record.get(e.getKey())).equals(String.valueOf(e.getValue()))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add(record);
            }
        }
        return out;
    }

    private static boolean isFilter(String key) {
        for (String k : NOT_FILTERS) {
            if (k.equals(key)) {
                return false;
            }
        }
        return true;
    }
}
