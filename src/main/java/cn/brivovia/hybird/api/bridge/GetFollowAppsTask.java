/*
 * Lists the games the user follows for a page. It loads every InterestedGame from the DAO and
 * keeps those whose gameId is not -1. Each becomes an object with gameId and packageName, returned
 * through callbackJS.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameDao;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetFollowAppsTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    GetFollowAppsTask(int taskType, JSONObject params, WebView webView) {
        super(taskType);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String message;
        boolean status = true;
        JSONArray jSONArray = null;
        String callbackId = null;
        // Read outside the try, so an exception from the DAO escapes run and no callback is sent.
        List<InterestedGame> games = (List) InstanceCache.getOrCreate(InterestedGameDao.class).getAllInterestedGames();
        try {
            StatLogger.debug("%s into getFollowApps", "JSBridge#");
            // A missing callbackId throws before the array is created, so the page gets a null id
            // and null data with status false.
            callbackId = params.getString("callbackId");
            JSONArray followGames = new JSONArray();
            // Set before the loop. If a later step fails, the page still gets the games added so
            // far, with status false.
            jSONArray = followGames;
            for (InterestedGame game : games) {
                if (-1 != game.gameId) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("gameId", game.gameId);
                    jSONObject.put("packageName", game.packageName);
                    followGames.put(jSONObject);
                }
            }
            message = "";
        } catch (Exception e) {
            message = e.getMessage();
            StatLogger.printStackTrace(e);
            status = false;
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, status, message, jSONArray);
    }
}
