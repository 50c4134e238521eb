package cn.brivovia.gamemanager.game;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;

import stubserver.StubServer;

/** Puts games on the stand-in server as its game records are kept ("game.basic.Info"). */
final class Games {
    private Games() {
    }

    /** The game detail formats the share link template that the server's config sends at start. */
    static void configFromServer() throws Exception {
        AppStart.await(() -> DynamicConfigCenter.getInstance().getString("game_detail_share_game_url_default") != null);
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

    /** The first view of the class in the tree, or null. */
    static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
