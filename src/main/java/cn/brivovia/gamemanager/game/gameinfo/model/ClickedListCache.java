/*
 * Lazily loads two JSON objects, clicked strategies and clicked gifts, from preferences, and keeps
 * each in its field after the first successful parse.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class ClickedListCache {

    public JSONObject strategiesClicked;

    public JSONObject giftClicked;

    public final JSONObject getStrategiesClicked() {
        // A missing preference parses as an empty object. If parsing throws, the error is logged
        // and the field stays null, so this call returns null and the next call tries again.
        if (strategiesClicked == null) {
            String s = PrefManager.getInstance().getPrefs().getString("pref_strategies_clicked_list", "{}");
            try {
                strategiesClicked = new JSONObject(s);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        return strategiesClicked;
    }

    public final JSONObject getGiftClicked() {
        if (giftClicked == null) {
            String s = PrefManager.getInstance().getPrefs().getString("pref_gift_clicked_list", "{}");
            try {
                giftClicked = new JSONObject(s);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        return giftClicked;
    }
}
