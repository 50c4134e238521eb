/*
 * List version of DownloadRecordDeleteTask: in the background each record is removed and deleted
 * in list order, and on completion each one gets its cancel and delete-complete notifications. A
 * null or empty list does nothing in either step.
 */
package cn.brivovia.gamemanager.download;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.task.NgAsyncTask;

import java.util.List;

final class DownloadRecordsDeleteTask extends NgAsyncTask<Object, Integer, Object> {

    /**
     * Elements are cast to DownloadRecord in the background and to Parcelable on completion, so
     * each must be both.
     */
    final List records;
    final boolean notify;

    DownloadRecordsDeleteTask(List list, boolean notify) {
        records = list;
        this.notify = notify;
    }

    @Override
    public Object doInBackground(Object... objArr) {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                DownloadAssistant.sendRemoveRecord((DownloadRecord) records.get(i));
                // notify is inverted for each record, as in the single-record task.
                DownloadAssistant.deleteRecord((DownloadRecord) records.get(i), !notify);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        // The process is checked once; for three records the loop sends six notifications, cancel
        // then complete for each record.
        boolean isMainPrcess = ProcessIdentity.getInstance().isMainProcess();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                if (isMainPrcess) {
                    // A fresh Bundle for each record, so each notification carries only its own
                    // record.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("download_record", (Parcelable) records.get(i));
                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_download_event_cancel", bundle));
                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_delete_download_record_complete", bundle));
                } else {
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_cancel", "download_record", (Parcelable) records.get(i));
                    IPCNotificationTransfer.sendNotification("base_biz_delete_download_record_complete", "download_record", (Parcelable) records.get(i));
                }
            }
        }
    }
}
