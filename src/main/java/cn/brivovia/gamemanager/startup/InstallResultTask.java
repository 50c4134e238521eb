/*
 * Final step of the install flow: it closes the loading view opened by HomeController, then acts
 * on the signature check result. -1 shows a dialog explaining the conflict, and its confirm button
 * runs InstallConfirmListener to uninstall the existing package. Every other value, 1 included,
 * opens the system installer for the downloaded APK.
 */
package cn.brivovia.gamemanager.startup;

import android.app.Activity;

import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.PageRouter;

final class InstallResultTask extends PriorityTask {
    // 1 代表可以安装
    // -1 代表不可安装
    final int result;
    /**
     * Gives access to the controller, the download record and the loading view.
     */
    final InstallPackageTask owner;

    InstallResultTask(InstallPackageTask task, String name, int taskType, int result) {
        super(name, taskType);
        owner = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // The loading view is closed first, before either the dialog or the installer appears.
        owner.loadingView.dismissLoading(owner.controller.getEnvironment().getCurrentActivity());
        switch (result) {
            case -1: // 不能安装，提示签名冲突
                {
                    DialogManager loadingView = owner.loadingView;
                    InstallConfirmListener confirmListener = new InstallConfirmListener(this);
                    Activity activity = owner.controller.getEnvironment().getCurrentActivity();
                    // The new dialog replaces whatever alertDialog the DialogManager held and is
                    // bound to the current activity.
                    loadingView.alertDialog = new MessageBoxDialog(activity);
                    loadingView.alertDialog.setTitleText("版本升级");
                    loadingView.alertDialog.setNegativeText("取消");
                    loadingView.alertDialog.setPositiveText("确定");
                    loadingView.alertDialog.setMessage("当前安装包与现有安装包签名冲突,请卸载现有安装包后再安装.");
                    loadingView.alertDialog.setViewTag("REMOVEAPP");
                    loadingView.alertDialog.callback = confirmListener;
                    loadingView.alertDialog.showWithOptions(true, false);
                    break;
                }
            case 1: // 可以安装
                PageRouter.installGame(owner.controller.getEnvironment().getCurrentActivity(), owner.downloadRecord.appDestPath);
                break;
            // Values other than -1 and 1, such as 0, also install, so only an explicit -1 blocks
            // installation.
            default:
                PageRouter.installGame(owner.controller.getEnvironment().getCurrentActivity(), owner.downloadRecord.appDestPath);
                break;
        }
    }

}
