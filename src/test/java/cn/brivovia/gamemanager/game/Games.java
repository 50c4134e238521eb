package cn.brivovia.gamemanager.game;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer;

/** Puts games on the stand-in server as its game records are kept ("game.basic.Info"). */
final class Games {
    private Games() {
    }

    /** Keeps a game with the parts every game record has; extra is merged into it (JSON). */
    static JSONObject add(int gameId, String name, String extra) {
        JSONObject game = JSON.parseObject("{\"base\":{\"gameId\":" + gameId + ",\"name\":\"" + name + "\",\"shortName\":\""
                + name + "\",\"category\":\"RPG\",\"isFollowEnable\":true},\"detail\":{\"description\":\"about " + name
                + "\"},\"evaluation\":{},\"op\":{},\"time\":{\"modifyTime\":\"2026-12-01\"},\"trial\":{},"
                + "\"pkgBase\":{\"pkgName\":\"game" + gameId + ".pkg\",\"versionName\":\"1.0\"}}");
        if (extra != null) {
            JSONObject more = JSON.parseObject(extra);
            for (String key : more.keySet()) {
                Object v = more.get(key);
                if (v instanceof JSONObject && game.get(key) instanceof JSONObject) {
                    game.getJSONObject(key).putAll((JSONObject) v);
                } else {
                    game.put(key, v);
                }
            }
        }
        return StubServer.get().store.add("game.basic.Info", game);
    }
}
