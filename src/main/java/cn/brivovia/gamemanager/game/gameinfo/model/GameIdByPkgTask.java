/*
 * Handles the result of a game-id-by-package request on a background task. Each package in the
 * result JSON is merged into the stored game id info and added to the manager's installed game
 * list and map, and games with a positive id are announced over IPC. The merged JSON is then saved
 * and three IPC notifications say installed games are loaded. A request flagged new_game_source
 * runs install hooks and an update request for each package; otherwise one update request follows
 * the loop. The finally block clears mIsRunningGetGameId and starts the app list upload and push
 * broadcast.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameListUpdateOperation;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GameIdByPkgTask extends PriorityTask {
    /**
     * Owner whose installed list, map and mInstalledMap this task reads, replaces or extends.
     */
    final InstalledGamesManager manager;

    /**
     * Result bundle holding the JSON string under gameIdInfosKey and the update type under
     * updateTypeResultKey.
     */
    final Bundle args;

    /**
     * The originating request, read for new_game_source, the package name and the update type it
     * asked for.
     */
    final Request request;

    GameIdByPkgTask(final InstalledGamesManager installedGamesManager, String name, int type, TaskPriorityLevel priority, Bundle bundle, Request request) {
        super(name, type, priority);
        manager = installedGamesManager;
        args = bundle;
        this.request = request;
    }

    @Override
    public final void run() {
        String resultJson = args.getString(GameListUpdateOperation.gameIdInfosKey);
        // A missing update type falls back to typeDefault, which also decides whether the
        // last-update timestamp is written near the end.
        int updateType = args.getInt(GameListUpdateOperation.updateTypeResultKey, GameListUpdateOperation.typeDefault);
        StatLogger.debug((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_ID_BY_PKG Game result: ").append(resultJson).toString(), new Object[0]);
        JSONObject result;
        JSONObject gameIdInfo;
        InstalledGameInfo installedInfo;
        try {
            // A JSONException from either parse jumps to the catch and skips all saving and
            // notifying. The finally block still runs.
            result = new JSONObject(resultJson);
            gameIdInfo = new JSONObject(PrefManager.getInstance().getPrefs().getString("pref_game_id_info", "{}"));
            // The stat string starts with this prefix; positive game ids are appended to it in the
            // loop.
            StringBuilder statBuilder = ToastUtil.getStringBuilder();
            statBuilder.append("gamelist`");
            // Both collections are created if absent so the loop can add to them.
            if (manager.mInstalledGameList == null) {
                manager.mInstalledGameList = new ArrayList<>();
            }
            if (manager.mInstalledGameMap == null) {
                manager.mInstalledGameMap = new ConcurrentHashMap<>();
            }
            Iterator iterator = result.keys();
            // newGameSource is set when the request's new_game_source is 1. That path handles the
            // package named under packageNameKey.
            boolean newGameSource = 1 == request.getInt("new_game_source");
            // The package name is used only for the empty-result case just below.
            String packageName = request.getString(GameListUpdateOperation.packageNameKey);
            // For an empty newGameSource result, the collection is updated with null. Stored JSON
            // is then re-read so later writes start from the result of that call.
            if (newGameSource && result.length() == 0 && !TextUtils.isEmpty(packageName)) {
                manager.updateGameInfoJsonCollection(packageName, null, false);
                gameIdInfo = new JSONObject(PrefManager.getInstance().getPrefs().getString("pref_game_id_info", "{}"));
            }
            // A full refresh (not new_game_source, non-empty result, default update type) starts
            // from empty stored info, list and map. Packages missing from this result are
            // therefore not kept.
            if (!newGameSource && result.length() != 0 && request.getInt(GameListUpdateOperation.updateTypeKey) == GameListUpdateOperation.typeDefault) {
                gameIdInfo = new JSONObject();
                manager.mInstalledGameList = new ArrayList<>(0);
                manager.mInstalledGameMap = new ConcurrentHashMap<>(0);
            }
            ArrayList<GameInfo> gameInfos = new ArrayList<>();
            while (iterator.hasNext()) {
                String pkgName = (String) iterator.next();
                // A package absent from mInstalledMap is looked up through the package manager. If
                // it is still not found, it is skipped and nothing is stored for it.
                installedInfo = manager.mInstalledMap.get(pkgName);
                if (installedInfo == null) {
                    PackageInfo packageInfo = AppPackageUtils.getPackageInfo(manager.mApp, pkgName);
                    if (packageInfo != null) {
                        installedInfo = new InstalledGameInfo(packageInfo, true);
                    }
                }
                if (installedInfo == null) {
                    continue;
                }
                // The value is copied under its package key before
                // setPropertiesForInstalledGameInfo reads gameIdInfo.
                gameIdInfo.put(pkgName, result.get(pkgName));
                manager.mInstalledGameList.add(installedInfo);
                manager.mInstalledGameMap.put(pkgName, installedInfo);
                manager.setPropertiesForInstalledGameInfo(gameIdInfo, installedInfo);
                // Only positive ids go into the stat string and the per-game notification. For
                // example, ids 12 and 40 give gamelist`12_40_.
                if (installedInfo.gameId > 0) {
                    statBuilder.append(installedInfo.gameId).append('_');
                    Bundle bundle = IPCNotificationTransfer.buildBundle("base_biz_game_id_for_installed_games_loaded");
                    bundle.putString("game_id", (new StringBuilder()).append(installedInfo.gameId).toString());
                    bundle.putString("pakage_name", installedInfo.packageName);
                    IPCNotificationTransfer.sendNotification(bundle);
                }
                // The newGameSource path runs the install hook and an update request for each
                // package, using one-element arrays.
                if (newGameSource) {
                    AppUtils.onPackageInstalled(new DownloadRecord(), installedInfo);
                    JSONArray gameIdArray = new JSONArray();
                    gameIdArray.put(installedInfo.gameId);
                    JSONArray gameInfoArray = new JSONArray();
                    gameInfoArray.put(AppUtils.getGameInfoJson(installedInfo));
                    manager.executeUpdateAndInfos(gameIdArray, gameInfoArray);
                }
                // Every package that passed the installed check goes into gameInfos, including
                // those without a positive id.
                GameInfo gameInfo = new GameInfo();
                gameInfo.gameId = installedInfo.gameId;
                gameInfo.pkgName = installedInfo.packageName;
                gameInfos.add(gameInfo);
            }
            // The floating window check runs as a separate task on the collected list.
            TaskExecutor.execute(new StartTaskNotifier(this, "InstalledGamesManager[onRequestFinished4]", TaskPriority.NORMAL, TaskPriorityLevel.HIGHER, gameInfos));
            StatLogger.debug((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished updateType: ").append(updateType).toString(), new Object[0]);
            // The timestamp is written only for the default update type, while the effective time
            // below is written on every successful run.
            if (updateType == GameListUpdateOperation.typeDefault) {
                gameIdInfo.put("existing_gids_last_update_time", System.currentTimeMillis());
            }
            gameIdInfo.put(GameListUpdateOperation.gidsEffectiveTimeKey, GameListUpdateOperation.oneDayMillis);
            PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
            // Saving happens after the loop, so the stored JSON holds every entry merged in this
            // run.
            prefs.putString("pref_game_id_info", gameIdInfo.toString());
            prefs.putLong("pref_game_list_last_update_time", System.currentTimeMillis());
            IPCNotificationTransfer.sendNotification("base_biz_games_info_for_installed_games_loaded");
            IPCNotificationTransfer.sendNotification("base_biz_notify_installed_game_changed");
            IPCNotificationTransfer.sendNotification("base_biz_installed_games_loaded");
            manager.addStatForInstalledGames(statBuilder);
            StatLogger.debug((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished gamePropertiesJsonCollection: ").append(gameIdInfo.toString()).append(",").append(newGameSource).toString(), new Object[0]);
            // Outside newGameSource, one update request with null arrays runs after all packages
            // are processed.
            if (!newGameSource) {
                manager.executeUpdateAndInfos(null, null);
            }
        } catch (JSONException e) {
            StatLogger.logError((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_ID_BY_PKG JSONException:").append(e).toString());
        } finally {
            manager.requestUploadAppList(false);
            manager.broadcastForNotificationPushService();
            // Runs after success or a JSON error, so the running flag is cleared either way.
            manager.mIsRunningGetGameId = false;
        }
        // These lines run only when no unchecked exception escaped the try. The counter grows by
        // one per run, and getGameIdEvent is called while the icon hash list preference is empty.
        manager.mGameIdRequestCounter = 1 + manager.mGameIdRequestCounter;
        if (TextUtils.isEmpty(PrefManager.getInstance().getPrefs().getString("prefs_icon_hash_list", ""))) {
            manager.getGameIdEvent();
        }
    }
}
