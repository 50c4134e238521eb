/*
 * Deletes one download record off the main thread and then announces it. The background step sends
 * the removal and deletes the record. The completion step sends a cancel notification followed by
 * a delete-complete notification, both carrying the record.
 */
package cn.brivovia.gamemanager.download;

import android.os.Bundle;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.task.NgAsyncTask;

final class DownloadRecordDeleteTask extends NgAsyncTask<Object, Integer, Object> {

    final DownloadRecord record;
    final boolean notify;

    DownloadRecordDeleteTask(DownloadRecord record, boolean notify) {
        this.record = record;
        this.notify = notify;
    }

    @Override
    public Object doInBackground(Object... objArr) {
        DownloadAssistant.sendRemoveRecord(record);
        // The notify flag is inverted before it is passed, so notify true passes false.
        DownloadAssistant.deleteRecord(record, !notify);
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        // In the main process the notifications go through the navigator in a Bundle; in any other
        // process they are forwarded by IPC under the same key.
        boolean isMainPrcess = ProcessIdentity.getInstance().isMainProcess();
        if (isMainPrcess) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("download_record", record);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_download_event_cancel", bundle));
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_delete_download_record_complete", bundle));
        } else {
            IPCNotificationTransfer.sendNotification("base_biz_download_event_cancel", "download_record", record);
            IPCNotificationTransfer.sendNotification("base_biz_delete_download_record_complete", "download_record", record);
        }
    }
}
