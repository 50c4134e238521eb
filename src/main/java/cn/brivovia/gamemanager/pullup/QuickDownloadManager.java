package cn.brivovia.gamemanager.pullup;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.util.AppUtils;

/**
 * Quick download: a game that the installed package names (by its package name) is downloaded
 * right after the first start. fetchPackage asks the server for that package when the pull-up
 * string has none; gameOf looks the game up.
 */
public final class QuickDownloadManager {
    private static final QuickDownloadManager instance = new QuickDownloadManager();

    /** Told the package to download, or null when there is none. */
    interface PackageCallback {
        void onPackage(String packageName);
    }

    public static QuickDownloadManager getInstance() {
        return instance;
    }

    /**
     * Asks the server (client.pullup.getQuickDownloadPackage, by channel) off the main thread
     * and tells the callback on the main thread.
     */
    void fetchPackage(final PackageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pkg = null;
                try {
                    JSONObject ask = new JSONObject();
                    ask.put("ch", AppUtils.getChannelId(BrivoViaClientApplication.getInstance()));
                    JSONObject data = dataOf(ApiRequestHelper.postJsonRequest(ask, null,
                            BrivoViaClientApplication.getInstance(), "/api/client.pullup.getQuickDownloadPackage"));
                    pkg = data == null ? null : data.optString("pkg", null);
                } catch (JSONException e) {
                    pkg = null;
                }
                final String result = pkg;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPackage(result);
                    }
                });
            }
        }, "quick-download-fetch").start();
    }

    /**
     * The game with the package (game.basic.getInfoByPkg), or null. Call off the main thread.
     */
    Game gameOf(String packageName) {
        try {
            JSONObject ask = new JSONObject();
            ask.put("pkgName", packageName);
            return Game.parse(dataOf(ApiRequestHelper.postJsonRequest(ask, null,
                    BrivoViaClientApplication.getInstance(), "/api/game.basic.getInfoByPkg")));
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject dataOf(JSONObject answer) {
        return answer == null ? null : answer.optJSONObject("data");
    }
}
