/*
 * Cleans up after a package is removed from the device. If the package was a known installed game,
 * its play sort info, app monitor entry, share info and notification are cleared, and the
 * uninstall is broadcast to other processes. In every case the extracted-data preference for that
 * package name is dropped.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.framework.monitor.AppMonitor;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.share.core.ShareHelper;

final class PackageRemovedTask extends PriorityTask {
    final BroadcastManager.PackageStateChangeBroadcastReceiver receiver;

    final String packageName;

    PackageRemovedTask(BroadcastManager.PackageStateChangeBroadcastReceiver packageStateChangeBroadcastReceiver, String name, int priority, String removedPackageName) {
        super(name, priority);
        this.receiver = packageStateChangeBroadcastReceiver;
        this.packageName = removedPackageName;
    }

    @Override
    public final void run() {
        InstalledGameInfo removeInstalledGameInfo = InstalledGamesManager.getInstance().removeInstalledGameByPackageName(this.packageName);
        // Packages that are not tracked as installed games go straight to the preference cleanup.
        if (removeInstalledGameInfo != null) {
            AppUtils.updatePlaySortInfo(removeInstalledGameInfo.packageName, 0L, false);
            InstanceCache.getOrCreate(AppMonitor.class).removePackage(removeInstalledGameInfo.packageName);
            IPCNotificationTransfer.sendNotification("base_biz_package_uninstalled", "installed_game_info", removeInstalledGameInfo);
            ShareHelper.removeGameInfo(removeInstalledGameInfo.gameId);
            InstalledGamesManager.getInstance().removeInstalledGameByPackageName(removeInstalledGameInfo.packageName);
            // The notification id is the hashCode of the combined gameId and package name, so it
            // must be derived the same way as when the notification was posted.
            NotificationHelper.getNotificationManager().cancel(AppUtils.combine(removeInstalledGameInfo.gameId, removeInstalledGameInfo.packageName).hashCode());
        }
        PrefManager.getInstance().getPrefs().remove("pref_extracted_data_package_" + this.packageName);
    }
}
