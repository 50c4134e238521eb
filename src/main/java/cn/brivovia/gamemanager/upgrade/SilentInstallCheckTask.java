/*
 * Used by trySilentInstall when the game is already installed. It announces a silent install over
 * IPC and shows a "checking package" notification under the game's usual id. It then passes the
 * installed package name, its publicSourceDir and the new APK path to ToastUtil.checkAndInstall.
 * Result 1 leads to a root silent install; any other result either hands off to the system
 * installer or, when IPC is unavailable, only resets the notification and DAO state.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.DownloadStat;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.library.util.ToastUtil;

final class SilentInstallCheckTask extends PriorityTask {

   final GameInstallManager manager;
   final DownloadRecord downloadRecord;
   final InstalledGameInfo installedGameInfo;

   SilentInstallCheckTask(GameInstallManager manager, int priority, DownloadRecord downloadRecord, InstalledGameInfo installedGameInfo) {
      super(priority);
      this.manager = manager;
      this.downloadRecord = downloadRecord;
      this.installedGameInfo = installedGameInfo;
   }

   @Override
   public final void run() {
      IPCNotificationTransfer.sendNotification("base_biz_package_start_silent_install", "download_record", this.downloadRecord);
      this.manager.showInstallNotification(this.downloadRecord.appName + " 正在检查安装包", "正在检查安装包...", AppUtils.combine(this.downloadRecord.gameId, this.downloadRecord.pkgName).hashCode(), this.downloadRecord, 8);
      int checkResult = ToastUtil.checkAndInstall(this.installedGameInfo.packageName, this.installedGameInfo.publicSourceDir, this.downloadRecord.appDestPath);
      switch(checkResult) {
      case 1:
         DownloadStat.reportInstallStat(this.downloadRecord, 3);
         this.manager.silentInstall(this.downloadRecord);
         break;
      // Any result other than 1 lands here. The system installer is asked for a sign check only
      // when the result was 0. With IPC unavailable nothing is installed; the notification is
      // cancelled and the DAO is set back to state 3, with stat 5 instead of 4.
      default:
         if(IpcDispatcher.getInstance().isAvailable()) {
            DownloadStat.reportInstallStat(this.downloadRecord, 4);
            this.manager.clearInstallingState(this.downloadRecord, checkResult == 0);
         } else {
            DownloadStat.reportInstallStat(this.downloadRecord, 5);
            NotificationHelper.getNotificationManager().cancel(AppUtils.combine(this.downloadRecord.gameId, this.downloadRecord.pkgName).hashCode());
            this.manager.downloadRecordDao.updateStateByGame(this.downloadRecord.gameId, this.downloadRecord.pkgName, -1L, -1L, 3);
         }
      }
   }
}
