/*
 * Installs the APK at path through ShellUtils.installApk and reports the outcome to its callback.
 * Any exception is logged and counted as false. The finally block hands the callback exactly one
 * Boolean, and the callback must be non-null here, unlike in SilentInstallTask.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ShellUtils;

public final class SilentInstallByPathTask implements Runnable {

   final GameInstallManager manager;
   final ResultCallback callback;
   final String path;

   public SilentInstallByPathTask(GameInstallManager manager, String path, ResultCallback callback) {
      this.manager = manager;
      this.path = path;
      this.callback = callback;
   }

   @Override
   public final void run() {
      boolean bool = false;

      try {
         bool = ShellUtils.installApk(this.path);
      } catch (Exception e) {
         StatLogger.debug("Pkg#silentInstallByPath Exception:" + e);
      } finally {
         this.callback.onResult(Boolean.valueOf(bool));
      }

   }
}
