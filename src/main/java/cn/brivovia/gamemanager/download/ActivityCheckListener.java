package cn.brivovia.gamemanager.download;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * Holds the checker whose fields CheckResultTask reads. Each result queues exactly one task.
 */
final class ActivityCheckListener implements StateCallback {
    final AbstractDownloadChecker owner;
    ActivityCheckListener(AbstractDownloadChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(int checkResult) {
        // The result shows toasts and dialogs, so it is handled on the UI thread
        TaskExecutor.executeOnUiThread(new CheckResultTask(this, "DownloadCheckUtil[checkBeforeDownload]", TaskPriority.NORMAL, checkResult));
    }
}
