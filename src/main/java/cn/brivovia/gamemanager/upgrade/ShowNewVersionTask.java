/*
 * Priority task run once a newer version is known; it first stops the checker's loading indicator.
 * A manual check shows an UpgradeMessageDialog with version name, size, publish time and
 * description. Any other check starts UpgradeService with the download URL at once, shows a toast
 * and counts a stat event. The dialog is cached on the ManualUpdateChecker and shared with
 * UpdateDialogCallback, which reads the URL back from the dialog's tag.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.Intent;

import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;

final class ShowNewVersionTask extends PriorityTask {
    final ManualUpdateChecker controller;
    final String description;
    final String downloadUrl;
    final long size;
    final String uploadTime;
    final String versionName;

    ShowNewVersionTask(ManualUpdateChecker controller, String name, int priority, String description, String downloadUrl, String versionName, long size, String uploadTime) {
        super(name, priority);
        this.controller = controller;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.size = size;
        this.uploadTime = uploadTime;
    }

    @Override
    public final void run() {
        this.controller.loadingDialog.stopLoading();
        if (this.controller.manualCheck) {
            // Only the first manual run creates the dialog; later runs refill the same instance.
            if (this.controller.downloadDialog == null) {
                this.controller.downloadDialog = new UpgradeMessageDialog(this.controller.context);
            }
            this.controller.downloadDialog.setTitle("");
            this.controller.downloadDialog.setConfirmText("");
            this.controller.downloadDialog.setCancelText("");
            this.controller.downloadDialog.setVersion(this.versionName, this.size);
            this.controller.downloadDialog.setPublishTime(this.uploadTime);
            this.controller.downloadDialog.setMessage(this.description);
            // The URL travels in the dialog's tag rather than in the callback, so
            // UpdateDialogCallback reads whatever URL the latest run stored here.
            this.controller.downloadDialog.tag = this.downloadUrl;
            this.controller.downloadDialog.setCancelable(true);
            // Cancel and button listeners are set on every run, not only when the dialog is
            // created.
            this.controller.downloadDialog.setOnCancelListener(new CheckCancelListener(this.controller));
            this.controller.downloadDialog.listener = new UpdateDialogCallback(this.controller);
            this.controller.downloadDialog.showWithCancel();
            return;
        }
        // Not a manual check: download in the background right away
        Intent intent = new Intent(this.controller.context, UpgradeService.class);
        // UpgradeService receives the URL under the appUrl extra, the same key
        // UpdateDialogCallback uses.
        intent.putExtra("appUrl", this.downloadUrl);
        this.controller.context.startService(intent);
        ToastUtil.showToast("启动后台下载...");
        StatAggregator.getInstance().incrementCount(new StringBuilder().append(PackageUtils.getVersionName(this.controller.context)).append("`").toString());
    }
}
