/*
 * Second step after DownloadRecordTask stores the download count: it sets the badge on that task's
 * button.
 */
package cn.brivovia.library.uilib.generic;

import cn.brivovia.library.task.PriorityTask;

final class ButtonRefreshTask extends PriorityTask {

    final DownloadRecordTask parentTask;

    ButtonRefreshTask(DownloadRecordTask downloadRecordTask, String taskName, int priority) {
        super(taskName, priority);
        this.parentTask = downloadRecordTask;
    }

    @Override
    public void run() {
        // With tipsDisabled set, the badge shows the stored count; otherwise it is set to 0.
        if (ActionDownloadManagerButton.tipsDisabled) {
            parentTask.button.updateBadge(parentTask.button.downloadCount);
            return;
        }
        parentTask.button.updateBadge(0);
    }
}
