/*
 * Queries the download record count with a synchronous navigator message. It then schedules a
 * DownloadCountUpdateTask carrying that count, which compares it with the button's stored count
 * and sets the badge.
 */
package cn.brivovia.library.uilib.generic;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

final class DownloadCountTask extends PriorityTask {

    final ActionDownloadManagerButton button;

    DownloadCountTask(ActionDownloadManagerButton button, int priority) {
        super(priority);
        this.button = button;
    }

    @Override
    public void run() {
        Bundle resultBundle = Framework.getInstance().getNavigator().sendMessageSync("download_biz_get_download_record");
        // Bundle.getInt gives 0 when the key is absent.
        int count = resultBundle.getInt("count");
        TaskExecutor.execute(new DownloadCountUpdateTask(this, "ActionDownloadManagerButton[onNotify]", TaskPriority.DEFAULT, count));
    }
}
