/*
 * Reads the download record count through a synchronous navigator message and stores it on the
 * button. It then schedules ButtonRefreshTask to set the badge from that stored value.
 */
package cn.brivovia.library.uilib.generic;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

final class DownloadRecordTask extends PriorityTask{

    final ActionDownloadManagerButton button;

    DownloadRecordTask(ActionDownloadManagerButton button, int priority) {
        super(priority);
        this.button = button;
    }

    @Override
    public void run() {
        Bundle resultBundle = Framework.getInstance()
                .getNavigator()
                .sendMessageSync("download_biz_get_download_record");

        // This must be stored before ButtonRefreshTask is queued, because that task reads
        // downloadCount from the button.
        button.downloadCount = resultBundle.getInt("count");
        TaskExecutor.execute(new ButtonRefreshTask(this,
                "ActionDownloadManagerButton[onAttachedToWindow]", TaskPriority.DEFAULT));
    }
}
