/*
 * Applies a combined game-info and update-info result. When the bundle reports a positive length,
 * every key of the gameInfos JSON is put into the shared game info object, which is then saved,
 * timestamped and sent over IPC. After that, the gameUpdateInfos JSON decides whether the
 * upgradable apps preference is stored or removed. Finally the stored object, or null, is passed
 * to broadcastUpgradeCount.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class GameInfosUpdateTask extends PriorityTask {
    final InstalledGamesManager manager;

    final Bundle args;

    GameInfosUpdateTask(final InstalledGamesManager installedGamesManager, String s, int i, TaskPriorityLevel taskpiority, Bundle bundle) {
        super(s, i, taskpiority);
        manager = installedGamesManager;
        args = bundle;
    }

    @Override
    public final void run() {
        // A length of zero or a missing length skips the merge. The update-info part below still
        // runs.
        if (args.getInt("length", 0) > 0) {
            String s = args.getString("gameInfos");
            StatLogger.debug(s, new Object[0]);
            BrivoViaClientApplication application = manager.mApp;
            JSONObject jsonobject1 = ShareHelper.getGameInfo();
            JSONObject jsonobject2 = ToastUtil.parseJson(s);
            // Keys are put one by one into the stored object, so keys that are not in this result
            // are left untouched.
            Iterator<String> iterator = jsonobject2.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ToastUtil.put(jsonobject1, key, ToastUtil.opt(jsonobject2, key));
            }
            PrefManager.getInstance().getPrefs().putLong("update_game_info_last_time", System.currentTimeMillis());
            BrivoViaClientApplication application1 = manager.mApp;
            ShareHelper.saveGameInfo(jsonobject1.toString());
            IPCNotificationTransfer.sendNotification("base_biz_update_game_info", "game_info", jsonobject1.toString());

        }
        String s = args.getString("gameUpdateInfos");
        StatLogger.debug((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_AND_UPDATE_INFOS updateList result: ")
                .append(s == null ? "null" : s).toString(), new Object[0]);
        JSONObject jsonObject = null;
        // Null or empty text, or text that fails to parse, leaves jsonObject null.
        if (!TextUtils.isEmpty(s)) {
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException jsonexception) {
                StatLogger.logError((new StringBuilder()).append("Pkg#InstalledGamesManager onRequestFinished REQUEST_TYPE_GAME_AND_UPDATE_INFOS JSONException:").append(jsonexception).toString());
            }
        }
        if (jsonObject != null) {
            // A response carrying a data key is treated like no result: the preference is cleared
            // and null is broadcast. Only an object without data is stored.
            if (!jsonObject.has("data")) {
                PrefManager.getInstance().getPrefs().putString("pref_upgradable_apps", jsonObject.toString());
            } else {
                PrefManager.getInstance().getPrefs().remove("pref_upgradable_apps");
                jsonObject = null;
            }
        } else {
            PrefManager.getInstance().getPrefs().remove("pref_upgradable_apps");
        }
        manager.broadcastUpgradeCount(jsonObject);
    }
}
