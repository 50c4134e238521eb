/*
 * Dismiss listener for the silent-install dialog (id 2) of MessageBoxActivity. It reads the
 * DownloadRecord from the activity's extra_bundle and sends it to DownloadExecutor over
 * IpcDispatcher with cmd 6. It then finishes the activity. Without an extra_bundle the IPC step is
 * skipped, but the activity still finishes.
 */
package cn.brivovia.gamemanager.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final MessageBoxActivity activity;

    DownloadDismissListener(MessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Bundle bundleExtra = this.activity.intent.getBundleExtra("extra_bundle");
        if (bundleExtra != null) {
            // The class loader must be set before getParcelable, or the bundle cannot find the
            // DownloadRecord class when unparcelling.
            bundleExtra.setClassLoader(DownloadRecord.class.getClassLoader());
            DownloadRecord downloadRecord = (DownloadRecord) bundleExtra.getParcelable("download_record");
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_val", downloadRecord);
            bundle.putInt("cmd", 6);
            IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        }
        this.activity.finish();
    }
}
