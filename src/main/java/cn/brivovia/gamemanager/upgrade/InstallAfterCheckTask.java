/*
 * Queued by CheckInstallTask when no prompt dialog is shown, it resumes the install by calling the
 * manager's trySilentInstall with the record that the check task carried.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.library.task.PriorityTask;

final class InstallAfterCheckTask extends PriorityTask {

   final CheckInstallTask checkTask;


   InstallAfterCheckTask(CheckInstallTask checkTask, String name, int priority) {
      super(name, priority);
      this.checkTask = checkTask;
   }

   @Override
   public final void run() {
      this.checkTask.manager.trySilentInstall(this.checkTask.downloadRecord);
   }
}
