/*
 * Serves IPC requests by reading an int "cmd" from the argument bundle and running the matching
 * InstalledGamesManager action. The same bundle object is the reply: commands that return data
 * clear it first and put only their result in it, while the others return the request unchanged.
 * An unknown command does nothing and also echoes the bundle back.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.util.concurrent.ConcurrentHashMap;

public class GameInfoExecutor implements BusinessRequest {

    private static final String TAG = GameInfoExecutor.class.getSimpleName();

    public static final int CHECK_GAME_ID = 0;

    /**
     * check and update game info.
     */
    public static final int CHECK_GAME_UPDATE_AND_INFO = 1;

    /**
     * check and update app info, exclude game info.
     */
    public static final int CHECK_GAME_UPDATE = 2;

    public static final int GET_INSTALLED_GAME_MAP = 3;

    public static final int REMOVE_INSTALLED_GAME_BY_PKG_NAME = 4;

    private Context mContext = BrivoViaClientApplication.getInstance();

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundleArgs, ResponseCallback callback) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "cmd" runs CHECK_GAME_ID.
        switch (bundleArgs.getInt("cmd")) {
            case CHECK_GAME_ID: {
                InstalledGamesManager.getInstance().handleAlarmEvent(1001);
                break;
            }
            case CHECK_GAME_UPDATE_AND_INFO: {
                InstalledGamesManager.getInstance().handleAlarmEvent(1007);
                break;
            }
            case CHECK_GAME_UPDATE: {
                InstalledGamesManager.getInstance().checkAppUpdate();
                break;
            }
            case GET_INSTALLED_GAME_MAP: {
                ConcurrentHashMap<String, InstalledGameInfo> installedGameListMap = InstalledGamesManager
                        .getInstance().getInstalledGameListMap();
                // Clearing drops the request keys, so the caller finds only "installed_game_map"
                // in the reply.
                bundleArgs.clear();

                bundleArgs.putSerializable("installed_game_map", installedGameListMap);
                break;
            }
            case REMOVE_INSTALLED_GAME_BY_PKG_NAME: {
                // The package name has to be read before the clear below removes it; whatever the
                // manager returns for that package goes back under "game_info".
                String pkgName = bundleArgs.getString("pkg_name");
                InstalledGameInfo installedGameInfo = InstalledGamesManager.getInstance()
                        .removeInstalledGameByPackageName(pkgName);
                bundleArgs.clear();
                bundleArgs.putParcelable("game_info", installedGameInfo);
                break;
            }
        }
        return bundleArgs;
    }
}
