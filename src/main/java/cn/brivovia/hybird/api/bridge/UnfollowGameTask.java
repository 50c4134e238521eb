/*
 * Unfollows a game for a page, reading the callback id, stat info, game id and package name from
 * params. For a logged-in user the request goes to InterestedGameManager.unfollowGameOnServer with
 * UnfollowGameCallback. A logged-out user is handled locally and the page is called back at once.
 * A stat event is sent in both cases.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

final class UnfollowGameTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    UnfollowGameTask(int taskType, TaskPriorityLevel priority, JSONObject params, WebView webView) {
        super(taskType, priority);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // Starts at -1, so a JSON error before the id is read makes the gameId check fail and
        // nothing else happens.
        int gameId = -1;
        String packageName = "";
        if (params != null) {
            String callbackId = "";
            Object pageInfo = null;
            // A JSON error is logged and the task carries on with whatever was read. If statInfo
            // is missing, pageInfo stays null.
            try {
                callbackId = params.has("callbackId") ? params.getString("callbackId") : "";
                pageInfo = params.opt("statInfo");
                gameId = Game.getGameId(params);
                packageName = Game.getPkgName(params);
            } catch (JSONException e) {
                StatLogger.printStackTrace(e);
            }
            // Only positive ids go on; zero or below ends the task with no callback or stat.
            if (gameId > 0) {
                AccountManager.getInstance();
                if (AccountManager.isLoggedIn()) {
                    InterestedGameManager.getInstance().unfollowGameOnServer(BrivoViaClientApplication.getInstance(), gameId, new UnfollowGameCallback(this, pageInfo, gameId, packageName, callbackId));
                } else {
                    // Removes the game from the local follow list and broadcasts the new state.
                    InterestedGameManager.followGame(BrivoViaClientApplication.getInstance(), gameId, packageName);
                    ToastUtil.showToast("取消成功!");
                    // The local path reports success with result code 2000000 and false as the
                    // fifth argument, the same pairing as UnfollowGameCallback.onSuccess.
                    BrivoViaClientJSBridge.callbackFollowResult(true, pageInfo, gameId, packageName, false, webView, callbackId, 2000000);
                }
                StatSender.sendStatWithJson(params, "btn_unbookonlinegame", null, null, null);
            }
        }
    }
}
