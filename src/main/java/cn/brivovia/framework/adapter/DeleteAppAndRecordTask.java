/*
 * Prioritised task that asks the navigator, by message, to delete a download record together with
 * its downloaded app, passing the record in a Bundle under download_record.
 */
package cn.brivovia.framework.adapter;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;

final class DeleteAppAndRecordTask extends PriorityTask {
    final DownloadRecordDeleter owner;
    final DownloadRecord record;

    DeleteAppAndRecordTask(DownloadRecordDeleter deleter, String name, int priority, DownloadRecord downloadRecord) {
        super(name, priority);
        this.owner = deleter;
        this.record = downloadRecord;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", this.record);
        // False here selects the full delete; DeleteRecordOnlyTask sends the same message with
        // this flag set to true.
        bundle.putBoolean("bundle_only_db", false);
        Framework.getInstance().getNavigator().sendMessage("download_delete_download_app_and_record", bundle);
    }
}
