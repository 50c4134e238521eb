/*
 * Posted on the manager's task queue by silentInstall, it runs ShellUtils.silentInstall on the
 * record and passes the outcome to the callback. Exceptions are logged and treated as false. The
 * callback may be null here and receives the result from the finally block.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ShellUtils;

final class SilentInstallTask implements Runnable {

   final GameInstallManager manager;
   final ResultCallback callback;
   final DownloadRecord packageRecord;

   SilentInstallTask(GameInstallManager manager, DownloadRecord packageRecord, ResultCallback callback) {
      this.manager = manager;
      this.packageRecord = packageRecord;
      this.callback = callback;
   }

   @Override
   public final void run() {
      boolean bool = false;
      try {
         bool = ShellUtils.silentInstall(this.packageRecord);
      } catch (Exception e) {
         StatLogger.debug("Pkg#silentInstallByPath Exception:" + e);
      } finally {
         if(this.callback != null) {
            this.callback.onResult(Boolean.valueOf(bool));
         }

      }

   }
}
