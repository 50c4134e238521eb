/*
 * Handles the confirm button of an upgrade dialog by downloading in the foreground. It counts a
 * stat event, then looks up the current activity through the framework navigator. If that activity
 * is a BaseActivityWrapper, it reuses or creates the progress dialog held by its DialogManager. It
 * then runs an UpgradeDownloadTask with that dialog and the URL. Cancelling does nothing.
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Activity;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.DownloadProgressDialog;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;
import cn.brivovia.library.util.ToastUtil;

final class DownloadConfirmListener implements UpgradeMessageDialog.UpgradeDialogListener {
    final CheckUpdateController controller;
    final String downloadUrl;
    final String statLabel;

    DownloadConfirmListener(CheckUpdateController controller, String statLabel, String downloadUrl) {
        this.controller = controller;
        this.statLabel = statLabel;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onConfirm() {
        StatAggregator.getInstance().incrementCount(new StringBuilder().append(this.statLabel).append("`").toString());
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        // Any other activity type gets no download and no feedback.
        if (activity instanceof BaseActivityWrapper) {
            DialogManager dialogManager = ((BaseActivityWrapper) activity).getActivityHelper();
            String downloadUrl = this.downloadUrl;
            // The progress dialog is cached on the DialogManager, so repeated confirms on one
            // activity share a single dialog.
            if (dialogManager.promptDialog == null) {
                dialogManager.promptDialog = new DownloadProgressDialog(activity);
            }
            // A null URL stops here with a toast, before the dialog is shown.
            if (downloadUrl == null) {
                ToastUtil.showToast("更新地址出错.");
                return;
            }
            // Made non-cancelable before showing; the download task receives this same dialog
            // instance.
            dialogManager.promptDialog.setCancelable(false);
            dialogManager.promptDialog.show();
            new UpgradeDownloadTask(activity, dialogManager.promptDialog).execute(new String[]{downloadUrl});
        }
    }

    @Override
    public final void onCancel() {
    }
}
