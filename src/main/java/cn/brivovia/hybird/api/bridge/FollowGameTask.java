/*
 * Follows a game for a page. It reads the game's id, name, icon and package from the JSON params
 * and builds an InterestedGame. When the user is logged in, InterestedGameManager follows it on
 * the server, and FollowGameCallback sends the result to the page. A stat event is sent for every
 * positive game id, logged in or not.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowGameTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    FollowGameTask(int taskType, JSONObject params, WebView webView) {
        super(taskType);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        if (params != null) {
            StatLogger.debug("%s follow app json: %s", "JSBridge#", params);
            try {
                // A missing callbackId becomes null and is passed on as null.
                String callbackId = params.has("callbackId") ? params.getString("callbackId") : null;
                // A missing statInfo leaves pageInfo null.
                Object pageInfo = params.opt("statInfo");
                int gameId = Game.getGameId(params);
                // Ids of zero or below end the task with no follow request, callback or stat.
                if (gameId > 0) {
                    InterestedGame game = new InterestedGame();
                    game.gameName = Game.getGameName(params);
                    game.summary = webView.getContext().getString(R.string.interested_game_no_summary);
                    game.logourl = Game.getGameIcon(params);
                    game.gameId = gameId;
                    game.packageName = Game.getPkgName(params);
                    AccountManager.getInstance();
                    // When logged out, no request is made and the page gets no callback.
                    if (AccountManager.isLoggedIn()) {
                        InterestedGameManager.getInstance().followGameOnServer(game, new FollowGameCallback(this, pageInfo, game, callbackId));
                    }
                    StatSender.sendStatWithJson(params, "btn_bookonlinegame", null, null, null);
                }
            } catch (JSONException e) {
                // A JSON error is only logged; the page is not called back.
                StatLogger.printStackTrace(e);
            }
        }
    }
}
