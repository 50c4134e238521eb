/*
 * Holds one download record and, when the dialog is confirmed, queues a background task that
 * deletes it.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * Answer of the delete-download dialog: confirming deletes the record, and with the check box
 * ticked also the downloaded app.
 */
public final class DownloadRecordDeleter implements MessageBoxDialog.ConfirmListener {
    final DownloadRecord record;

    public DownloadRecordDeleter(DownloadRecord record) {
        this.record = record;
    }

    /**
     * Cancelling leaves the record untouched, whatever the check box shows.
     */
    @Override
    public void onCancel(boolean isCheckBoxChecked) {
    }

    @Override
    public void onConfirm(boolean isCheckBoxChecked) {
        // A ticked check box picks the task that removes the app as well as the record, and both
        // tasks are queued at background priority.
        if (isCheckBoxChecked) {
            TaskExecutor.execute(new DeleteAppAndRecordTask(this, "DeleteAppAndRecord", TaskPriority.BACKGROUND, record));
        } else {
            TaskExecutor.execute(new DeleteRecordOnlyTask(this, "DeleteRecordOnly", TaskPriority.BACKGROUND, record));
        }
    }
}
