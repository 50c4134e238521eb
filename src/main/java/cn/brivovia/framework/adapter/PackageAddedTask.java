package cn.brivovia.framework.adapter;

import android.content.pm.PackageInfo;

import org.json.JSONArray;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameListUpdateOperation;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.AppUtils;

/**
 * Adds the installed package to the installed list and asks the server for its game id as an
 * install (new_game_source 1), whose answer tells the app base_biz_package_installed.
 */
final class PackageAddedTask extends PriorityTask {
    final String packageName;

    PackageAddedTask(String name, int priority, String addedPackageName) {
        super(name, priority);
        this.packageName = addedPackageName;
    }

    @Override
    public final void run() {
        PackageInfo packageInfo = AppPackageUtils.getPackageInfo(BrivoViaClientApplication.getInstance(), this.packageName);
        if (packageInfo == null) {
            return;
        }
        InstalledGamesManager manager = InstalledGamesManager.getInstance();
        // An older version that this one replaces leaves the lists, so only the new version is kept.
        manager.removeInstalledGameByPackageName(this.packageName);
        InstalledGameInfo installedGameInfo = new InstalledGameInfo(packageInfo, false);
        manager.addNewInstallApk(this.packageName, installedGameInfo);
        JSONArray gameCandidates = new JSONArray();
        gameCandidates.put(AppUtils.getGameInfoJson(installedGameInfo));
        manager.getGameIdByPackage(gameCandidates, GameListUpdateOperation.typeIncremental,
                InstalledGamesManager.NEW_GAME_SOURCE_INSTALL, false, this.packageName);
    }
}
