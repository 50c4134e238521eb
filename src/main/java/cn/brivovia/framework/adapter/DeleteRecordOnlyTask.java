/*
 * Prioritised task that sends the same delete message and record key as DeleteAppAndRecordTask;
 * the two tasks differ only in the bundle_only_db flag, which is true here.
 */
package cn.brivovia.framework.adapter;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;

final class DeleteRecordOnlyTask extends PriorityTask {
    final DownloadRecordDeleter owner;
    final DownloadRecord record;

    DeleteRecordOnlyTask(DownloadRecordDeleter deleter, String name, int priority, DownloadRecord downloadRecord) {
        super(name, priority);
        this.owner = deleter;
        this.record = downloadRecord;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", this.record);
        // This flag is the single thing that distinguishes this task from the full delete.
        bundle.putBoolean("bundle_only_db", true);
        Framework.getInstance().getNavigator().sendMessage("download_delete_download_app_and_record", bundle);
    }
}
