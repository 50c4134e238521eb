package cn.brivovia.gamemanager.download;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class ResumeCheckCallback implements StateCallback {
    final DownloadErrorHandler handler;

    ResumeCheckCallback(DownloadErrorHandler downloadErrorHandler) {
        this.handler = downloadErrorHandler;
    }

    @Override
    public final void onStateChanged(int result) {
        // The result shows toasts and dialogs, so it is handled on the UI thread; the string is
        // the task's name.
        TaskExecutor.executeOnUiThread(new ResumeCheckTask(this, "DownloadResumeCheckUtil[checkCanResume]", TaskPriority.HIGH, result));
    }
}
