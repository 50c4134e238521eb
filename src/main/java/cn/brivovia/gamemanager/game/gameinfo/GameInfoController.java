/*
 * Handles synchronous bundle messages that read, remove from, or replace two JSON "clicked" lists,
 * one for strategies and one for gifts. Each list is kept in one shared ClickedListCache and also
 * saved to preferences. Get actions return the list's JSON text in the result bundle. Remove
 * actions drop one gameId key and write the whole list back. Update actions parse the incoming
 * JSON and replace the list only when it has at least one key.
 */
package cn.brivovia.gamemanager.game.gameinfo;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gameinfo.model.ClickedListCache;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已点击列表的bundle处理类
 */
@ControllerList(value = {
        "game_info_get_strategies_clicked_list",
        "game_info_removed_strategies_clicked_list",
        "game_info_update_strategies_clicked_list",
        "game_info_get_gift_clicked_list",
        "game_info_removed_gift_clicked_list",
        "game_info_update_gift_clicked_list"
})
public class GameInfoController extends BaseController {
    // One cache instance serves all six actions, so the in-memory objects and the saved preference
    // strings change together within each action.
    private ClickedListCache clickedModel = new ClickedListCache();

    // The asynchronous entry does nothing and never calls the listener, so these actions only work
    // through handleMessageSync.
    @Override
    public void handleMessage(String name, Bundle bundle, IResultListener listener) {
    }

    @Override
    public Bundle handleMessageSync(String action, Bundle bundle) {
        String gameId;
        // Returned for every action. Only the two get actions fill it; remove, update and unknown
        // actions return it empty.
        Bundle resultBundle = new Bundle();
        if ("game_info_get_strategies_clicked_list".equals(action)) {
            // 获取攻略已点击列表
            resultBundle.putString("strategies_clicked_list", clickedModel.getStrategiesClicked().toString());

        } else if ("game_info_removed_strategies_clicked_list".equals(action)) {
            // 从攻略已点击列表中移除游戏
            gameId = bundle.getString("gameId");
            ClickedListCache clickedListCache = clickedModel;
            // Stores the getter's result in the field so the has/remove below work on the same
            // object that is then serialized to preferences.
            clickedListCache.strategiesClicked = clickedListCache.getStrategiesClicked();
            // An id that is not in the list leaves both the cache and the preferences untouched.
            if (clickedListCache.strategiesClicked.has(gameId)) {
                clickedListCache.strategiesClicked.remove(gameId);
                // The whole remaining list is written, replacing the previous preference value
                // rather than deleting a single key.
                PrefManager.getInstance().getPrefs().putString("pref_strategies_clicked_list", clickedListCache.strategiesClicked.toString());
            }

        } else if ("game_info_update_strategies_clicked_list".equals(action)) {
            // 攻略已点击列表写入本地
            String string = bundle.getString("strategies_clicked_list");
            try {
                ClickedListCache clickedListCache = clickedModel;
                // 将 strategies_clicked_list 转换为 JSONObject
                JSONObject json = new JSONObject(string);
                // An empty object is ignored, so "{}" keeps the previous list; this action cannot
                // clear the list.
                if (json.length() > 0) {
                    clickedListCache.strategiesClicked = json;
                    PrefManager.getInstance().getPrefs().putString("pref_strategies_clicked_list", json.toString());
                }
            } catch (JSONException e) {
                // The failure is only logged, and the caller still gets the empty result bundle.
                StatLogger.error(e);
            }
        } else if ("game_info_get_gift_clicked_list".equals(action)) {
            // Gift counterpart of the strategies get action, using the "gift_clicked_list" key.
            resultBundle.putString("gift_clicked_list", clickedModel.getGiftClicked().toString());

        } else if ("game_info_removed_gift_clicked_list".equals(action)) {
            gameId = bundle.getString("gameId");
            ClickedListCache clickedListCache = clickedModel;
            // Same field refresh as the strategies branch, so the has/remove and the saved text
            // use one object.
            clickedListCache.giftClicked = clickedListCache.getGiftClicked();
            if (clickedListCache.giftClicked.has(gameId)) {
                clickedListCache.giftClicked.remove(gameId);
                PrefManager.getInstance().getPrefs().putString("pref_gift_clicked_list", clickedListCache.giftClicked.toString());
            }
        } else if ("game_info_update_gift_clicked_list".equals(action)) {
            String string = bundle.getString("gift_clicked_list");
            try {
                // Parse errors here are logged. Malformed or empty input still leaves the
                // cache and preferences unchanged.
                ClickedListCache clickedListCache = clickedModel;
                JSONObject json = new JSONObject(string);
                // Same rule as strategies: a list with no keys is ignored.
                if (json.length() > 0) {
                    clickedListCache.giftClicked = json;
                    PrefManager.getInstance().getPrefs().putString("pref_gift_clicked_list", json.toString());
                }
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }
        return resultBundle;
    }
}
