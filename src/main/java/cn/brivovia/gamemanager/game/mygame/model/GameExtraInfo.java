package cn.brivovia.gamemanager.game.mygame.model;

import org.json.JSONObject;

/**
 * What a game offers beside the download: gift codes (ka), strategies and a forum.
 */
public class GameExtraInfo {
    public int gameId;
    public boolean hasKa;
    public boolean hasStrategy;
    public boolean hasForum;

    /** Null for null input; flags are 1/0 or booleans. */
    public static GameExtraInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameExtraInfo info = new GameExtraInfo();
        info.gameId = json.optInt("gameId");
        info.hasKa = flag(json, "hasKa");
        info.hasStrategy = flag(json, "hasStrategy");
        info.hasForum = flag(json, "hasForum");
        return info;
    }

    private static boolean flag(JSONObject json, String key) {
        Object v = json.opt(key);
        return Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).intValue() != 0) || "1".equals(v) || "true".equals(v);
    }
}
