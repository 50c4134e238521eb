/*
 * Reports installed games to a page. ToastUtil.getInstalledGames supplies the list, and entries
 * with a positive gameId become objects with gameId and packageName. When the page passes
 * installTime, each entry also gets isNewInstall. The array goes back through callbackJS with a
 * status and message.
 */
package cn.brivovia.hybird.api.bridge;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetInstalledGamesTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    GetInstalledGamesTask(int taskType, JSONObject params, WebView webView) {
        super(taskType);
        this.params = params;
        this.webView = webView;
    }

    @Override
    @TargetApi(9)
    public final void run() {
        String message;
        boolean status = true;
        JSONArray jSONArray = null;
        String callbackId = null;
        // Fetched outside the try, so an exception here escapes run and no callback is sent.
        List<ToastUtil.InstalledGame> games = ToastUtil.getInstalledGames();
        try {
            StatLogger.debug("%s into getInstallGame", "JSBridge#");
            callbackId = params.getString("callbackId");
            // installTime defaults to 0, which leaves isNewInstall out of every entry.
            long lastGetGames = params.optLong("installTime", 0);
            JSONArray collectedGames = new JSONArray();
            jSONArray = collectedGames;
            for (ToastUtil.InstalledGame installedGame : games) {
                if (installedGame.game.gameId > 0) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("gameId", installedGame.game.gameId);
                    jSONObject.put("packageName", installedGame.game.packageName);
                    // Games installed after the given time are flagged as new installs.
                    if (lastGetGames != 0) {
                        // PackageManager throws NameNotFoundException for an unknown package. The
                        // catch below then stops the loop, and the page gets a partial array with
                        // status false.
                        PackageInfo pi = BrivoViaClientApplication.getInstance().getPackageManager().getPackageInfo(installedGame.game.packageName, 0);
                        // With installTime 1000, a firstInstallTime of 1500 gives 1 and one of
                        // 1000 gives 0, since equal times count as not new.
                        if (pi == null || pi.firstInstallTime <= lastGetGames) {
                            jSONObject.put("isNewInstall", 0);
                        } else {
                            jSONObject.put("isNewInstall", 1);
                        }
                    }
                    collectedGames.put(jSONObject);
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
