/*
 * Confirm handler for the signature-conflict dialog built by InstallResultTask. Confirming starts
 * the uninstall of the existing package named in the download record and sends that record with
 * base_biz_update_installed_download_record; cancelling does nothing. It reaches the controller
 * and the record through InstallResultTask's owner, the InstallPackageTask.
 */
package cn.brivovia.gamemanager.startup;

import android.os.Bundle;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.PageRouter;

final class InstallConfirmListener implements MessageBoxDialog.ConfirmListener {
    final InstallResultTask owner;
    InstallConfirmListener(InstallResultTask task) {
        owner = task;
    }

    @Override
    public final void onConfirm(boolean isCheck) {
        PageRouter.uninstallGame(owner.owner.controller.getEnvironment().getCurrentActivity(),
                owner.owner.downloadRecord.pkgName);
        Bundle data = new Bundle();
        data.putParcelable("download_record", owner.owner.downloadRecord);
        owner.owner.controller.sendMessage("base_biz_update_installed_download_record", data);
    }

    @Override
    public final void onCancel(boolean isCheck) {
    }
}
