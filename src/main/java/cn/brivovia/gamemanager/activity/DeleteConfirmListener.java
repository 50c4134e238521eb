/*
 * Confirm handler for a delete prompt built with a DownloadRecord. On confirm it sends
 * download_delete_download_app_and_record through the framework navigator with the record in a
 * bundle. Cancel does nothing.
 */
package cn.brivovia.gamemanager.activity;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

public final class DeleteConfirmListener implements MessageBoxDialog.ConfirmListener {
    final DialogManager manager;
    final DownloadRecord record;

    public DeleteConfirmListener(DialogManager dialogManager, DownloadRecord download) {
        this.manager = dialogManager;
        this.record = download;
    }

    @Override
    public final void onConfirm(boolean pIsChecked) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", this.record);
        // This listener always sends bundle_only_db as false.
        bundle.putBoolean("bundle_only_db", false);
        Framework.getInstance().getNavigator().sendMessage("download_delete_download_app_and_record", bundle);
    }

    @Override
    public final void onCancel(boolean pIsChecked) {
    }
}
