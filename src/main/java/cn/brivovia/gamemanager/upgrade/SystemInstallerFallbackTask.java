/*
 * Local fallback that installWithSystemInstaller uses when its IPC message is not delivered and
 * the game is already installed. With shouldCheckSign set, it runs checkAndInstall on the
 * installed package and the new APK and opens the installer page only for result 1.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;

final class SystemInstallerFallbackTask extends PriorityTask {

   final GameInstallManager manager;
   final DownloadRecord downloadRecord;
   final InstalledGameInfo installedGameInfo;
   final boolean shouldCheckSign;

   SystemInstallerFallbackTask(GameInstallManager manager, int priority, boolean shouldCheckSign, InstalledGameInfo installedGameInfo, DownloadRecord downloadRecord) {
      super(priority);
      this.manager = manager;
      this.shouldCheckSign = shouldCheckSign;
      this.installedGameInfo = installedGameInfo;
      this.downloadRecord = downloadRecord;
   }

   @Override
   public final void run() {
      int checkResult;
      if(this.shouldCheckSign) {
         checkResult = ToastUtil.checkAndInstall(this.installedGameInfo.packageName, this.installedGameInfo.publicSourceDir, this.downloadRecord.appDestPath);
      } else {
         checkResult = -1;
      }

      // Cases 0 and 2 share the default break, so only 1 reaches PageRouter.installGame; the -1
      // used when shouldCheckSign is false always falls to default, so nothing opens.
      switch(checkResult) {
      case 0:
      case 2:
      default:
         break;
      case 1:
         PageRouter.installGame(this.manager.application, this.downloadRecord.appDestPath);
      }

   }
}
