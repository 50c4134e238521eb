/*
 * Runs only when handleSilentPrompt finds the "pref_slient_prompt" flag unset. If the device
 * reports root access but the "silent_install" preference is off, it asks PageRouter to show
 * message box 2 carrying the download record. Otherwise it queues a high-priority
 * InstallAfterCheckTask, which resumes the install through the manager's trySilentInstall.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ShellUtils;

final class CheckInstallTask extends PriorityTask {

   final GameInstallManager manager;
   final DownloadRecord downloadRecord;

   CheckInstallTask(GameInstallManager manager, int priority, DownloadRecord downloadRecord) {
      super(priority);
      this.manager = manager;
      this.downloadRecord = downloadRecord;
   }

   @Override
   public final void run() {
      boolean rootAvailable = ShellUtils.isRootAvailable();
      boolean silentInstallEnabled = PrefManager.getInstance().getPrefs().getBoolean("silent_install", false);
      // In the dialog branch nothing in this method continues the install; only the else branch
      // goes on to trySilentInstall.
      if(rootAvailable && !silentInstallEnabled) {
         Bundle bundle = new Bundle();
         bundle.putInt("dialog_id", 2);
         bundle.putParcelable("download_record", this.downloadRecord);
         PageRouter.showMessageBox(2, bundle);
      } else {
         TaskExecutor.submit(new InstallAfterCheckTask(this, "BrivoViaInstallManger[installAPK#run]", TaskPriority.HIGH));
      }

   }
}
