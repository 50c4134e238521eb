/*
 * Exposes InstalledGamesManager to other processes. Commands 0 to 2 trigger game checks, 3 returns
 * the installed-game map, and 4 removes a game by package name and returns the removed entry. The
 * incoming bundle is reused as the reply: the two query commands clear it and put their result in,
 * while the others return it with its original contents, including "cmd".
 */
package cn.brivovia.gamemanager.biz.mygame;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.util.concurrent.ConcurrentHashMap;

import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.framework.ipc.BusinessRequest;

public class GameInfoExecutor implements BusinessRequest {

    public static final int CHECK_GAME_ID = 0;
    public static final int CHECK_GAME_UPDATE_AND_INFO = 1;
    public static final int CHECK_GAME_UPDATE = 2;
    public static final int GET_INSTALLED_GAME_MAP = 3;
    public static final int REMOVE_INSTALLED_GAME_BY_PKG_NAME = 4;


    private Context mContext;

    private static final String TAG = GameInfoExecutor.class.getSimpleName();

    public GameInfoExecutor() {
        mContext = BrivoViaClientApplication.getInstance();
    }

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        switch (bundle.getInt("cmd")) {
            case CHECK_GAME_ID:
                // Commands 0 and 1 reuse the manager's alarm-event handler, passing it the fixed
                // codes 1001 and 1007 respectively.
                InstalledGamesManager.getInstance().handleAlarmEvent(1001);
                break;
            case CHECK_GAME_UPDATE_AND_INFO:
                InstalledGamesManager.getInstance().handleAlarmEvent(1007);
                break;
            case CHECK_GAME_UPDATE:
                InstalledGamesManager.getInstance().checkAppUpdate();
                break;
            case GET_INSTALLED_GAME_MAP:
                ConcurrentHashMap<String, InstalledGameInfo> installedGameListMap = InstalledGamesManager.getInstance().getInstalledGameListMap();

                // Clearing first leaves only the map in the reply, under "installed_game_map",
                // stored as a Serializable so it can cross the process boundary.
                bundle.clear();
                bundle.putSerializable("installed_game_map", installedGameListMap);
                break;
            case REMOVE_INSTALLED_GAME_BY_PKG_NAME:
                String pkgName = bundle.getString("pkg_name");
                InstalledGameInfo removeGameInfo = InstalledGamesManager.getInstance().removeInstalledGameByPackageName(pkgName);

                // The cleared bundle then holds only the removed entry under "game_info", whatever
                // the manager returned for that package name.
                bundle.clear();
                bundle.putParcelable("game_info", removeGameInfo);
                break;
            default:

        }

        return bundle;
    }
}
