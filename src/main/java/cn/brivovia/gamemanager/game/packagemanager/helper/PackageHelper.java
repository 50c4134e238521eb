package cn.brivovia.gamemanager.game.packagemanager.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * The installed games as InstalledGamesManager knows them (packages the server named as games),
 * and the upgrade count.
 */
public class PackageHelper {
    private static final PackageHelper INSTANCE = new PackageHelper();

    public static PackageHelper getInstance() {
        return INSTANCE;
    }

    /** The installed games, or null while their game ids are not loaded yet. */
    public List<InstalledGameInfo> getLoadedGames() {
        Map<String, InstalledGameInfo> map = InstalledGamesManager.getInstance().getInstalledGameListMap();
        return map == null ? null : new ArrayList<InstalledGameInfo>(map.values());
    }

    /** The installed games, newest update first; empty while not loaded. */
    public List<InstalledGameInfo> getInstalledGames() {
        List<InstalledGameInfo> games = getLoadedGames();
        if (games == null) {
            return new ArrayList<InstalledGameInfo>();
        }
        Collections.sort(games);
        return games;
    }

    /** Installed games by package name; empty while not loaded. */
    public Map<String, InstalledGameInfo> getInstalledGameMap() {
        Map<String, InstalledGameInfo> map = InstalledGamesManager.getInstance().getInstalledGameListMap();
        return map == null ? new java.util.HashMap<String, InstalledGameInfo>() : map;
    }

    /** The installed game with this package name, or null. */
    public InstalledGameInfo getInstalledGameInfo(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : getInstalledGameMap().get(packageName);
    }

    /** Whether the package is an installed game. */
    public boolean isGame(String packageName) {
        return getInstalledGameInfo(packageName) != null;
    }

    /** Whether a game with this id is installed. */
    public static boolean hasPackage(int gameId) {
        for (InstalledGameInfo info : INSTANCE.getInstalledGameMap().values()) {
            if (info.gameId == gameId) {
                return true;
            }
        }
        return false;
    }

    /** Reads the installed packages again. */
    public static void refresh() {
        InstalledGamesManager.getInstance().initInstalledGameInfoListAndMap();
    }

    /** Package name prefixes that are never games. */
    public static ArrayList<String> getFilteredPackageNames(Context context) {
        return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.game_filtered_package_prefixes)));
    }

    /** Installed games with a newer version that the user does not ignore. */
    public static int getUpgradeAppCount() {
        String apps = PrefManager.getInstance().getPrefs().getString("pref_upgradable_apps", null);
        if (TextUtils.isEmpty(apps)) {
            return 0;
        }
        try {
            return InstalledGamesManager.getUpgradeAppCount(new JSONObject(apps));
        } catch (Exception e) {
            StatLogger.error(e);
            return 0;
        }
    }

    public static boolean hasNewVersion() {
        return getUpgradeAppCount() > 0;
    }
}
