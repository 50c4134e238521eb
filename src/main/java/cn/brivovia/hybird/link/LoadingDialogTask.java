/*
 * Builds the cancelable loading dialog on the current activity and shows it. The dialog is stored
 * in the owner so later tasks can dismiss it. Both the dialog's button callback and its cancel
 * listener set the owner's cancelled flag.
 */
package cn.brivovia.hybird.link;

import android.app.Activity;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.SingleButtonDialog;

final class LoadingDialogTask extends PriorityTask {
    final LinkDownloader owner;

    LoadingDialogTask(LinkDownloader linkDownloader, String name, int type) {
        super(name, type);
        this.owner = linkDownloader;
    }

    @Override
    public final void run() {
        try {
            Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
            // With no activity, or one that is finishing, no dialog is made and loadingDialog
            // stays null. dismissDialog then does nothing, and the download flow still goes on.
            if (activity != null && !activity.isFinishing()) {
                this.owner.loadingDialog = new SingleButtonDialog(activity);
                this.owner.loadingDialog.setCancelable(true);
                this.owner.loadingDialog.setOnCancelListener(new DownloadCancelListener(this.owner));
                this.owner.loadingDialog.callback = new DialogCancelCallback(this.owner);
                this.owner.loadingDialog.button.setText("关闭");
                this.owner.loadingDialog.messageView.setText("链接下载资源中...");
                // Failures in show are logged as errors, while failures while building the dialog
                // reach the outer catch and are logged as warnings.
                try {
                    this.owner.loadingDialog.show();
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
    }
}
