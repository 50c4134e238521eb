/*
 * Handles an update-info-only result. gameUpdateInfos is parsed and stored as the upgradable apps
 * preference. If it is missing, unparseable or carries a data key, that preference is removed
 * instead. The stored object, or null, then goes to broadcastUpgradeCount; this repeats the tail
 * of GameInfosUpdateTask without the game-info merge.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import android.os.Bundle;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import org.json.JSONException;
import org.json.JSONObject;

final class GameUpdateInfosTask extends PriorityTask {
    final InstalledGamesManager manager;

    final Bundle args;

    GameUpdateInfosTask(final InstalledGamesManager installedGamesManager, String s, int i, TaskPriorityLevel taskpiority, Bundle bundle) {
        super(s, i, taskpiority);
        manager = installedGamesManager;
        args = bundle;
    }

    @Override
    public final void run() {
        String s = args.getString("gameUpdateInfos");
        JSONObject jsonobject = null;
        try {
            // Only null skips parsing. An empty string is parsed, throws, and ends up null through
            // the catch.
            if (s != null) {
                jsonobject = new JSONObject(s);
                StatLogger.debug(jsonobject.toString(), new Object[0]);
            }
        } catch (JSONException jsonexception) {
            StatLogger.logError((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_UPDATE_INFOS JSONException:").append(jsonexception).toString());
        }
        PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
        if (jsonobject != null) {
            if (!jsonobject.has("data")) {
                prefs.putString("pref_upgradable_apps", jsonobject.toString());
            } else {
                prefs.remove("pref_upgradable_apps");
                jsonobject = null;
            }
        } else {
            prefs.remove("pref_upgradable_apps");
        }
        // The broadcast runs on every path, with null whenever nothing was stored.
        manager.broadcastUpgradeCount(jsonobject);
    }
}
