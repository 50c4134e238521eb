/*
 * Priority task that ends the checker's loading state and tells the user they already have the
 * newest version. It uses a MessageBoxDialog stored on the ManualUpdateChecker, so later runs
 * reuse the same dialog.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class ShowLatestVersionTask extends PriorityTask {
    final ManualUpdateChecker controller;

    ShowLatestVersionTask(ManualUpdateChecker controller, String name, int priority) {
        super(name, priority);
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.loadingDialog.stopLoading();
        // Only the first run creates the dialog and attaches its empty cancel listener. The
        // confirm callback below is replaced on every run.
        if (this.controller.confirmDialog == null) {
            this.controller.confirmDialog = new MessageBoxDialog(this.controller.context);
            this.controller.confirmDialog.setOnCancelListener(new EmptyCancelListener(this.controller));
        }
        this.controller.confirmDialog.callback = new LatestVersionDialogListener(this.controller);
        this.controller.confirmDialog.setTitleText("");
        this.controller.confirmDialog.setPositiveText("");
        this.controller.confirmDialog.setMessageHtml("已经是最新版本!");
        this.controller.confirmDialog.clearTitleTag();
        // Title and texts are reset on each run because the dialog instance is shared between
        // runs.
        this.controller.confirmDialog.showWithOptions(false, false);
    }
}
