/*
 * Handles the result of a root install started by silentInstall. On success it only cancels the
 * "installing" notification. On failure it also clears the installing state over IPC and falls
 * back to the system installer with the sign check requested.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.util.NotificationHelper;

final class SilentInstallCallback implements ResultCallback {

   final GameInstallManager manager;
   final int notificationId;
   final DownloadRecord packageRecord;

   SilentInstallCallback(GameInstallManager manager, int notificationId, DownloadRecord packageRecord) {
      this.manager = manager;
      this.notificationId = notificationId;
      this.packageRecord = packageRecord;
   }

   @Override
   public final void onResult(Object result) {
      try {
         if(((Boolean)result).booleanValue()) {
            NotificationHelper.getNotificationManager().cancel(this.notificationId);
         } else {
            IPCNotificationTransfer.sendNotification("base_biz_package_clear_installing_or_extracting_state", "download_record", this.packageRecord);
            NotificationHelper.getNotificationManager().cancel(this.notificationId);
            this.manager.installWithSystemInstaller(this.packageRecord, true);
         }
      } finally {
         // Runs in finally even if the fallback throws, so the DAO row does not stay at the state
         // 5 that silentInstall set.
         this.manager.downloadRecordDao.updateStateByGame(this.packageRecord.gameId, this.packageRecord.pkgName, -1L, -1L, 3);
      }

   }
}
