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
        // Handles the result off the calling thread as a high-priority task; the string is the
        // task's name.
        TaskExecutor.execute(new ResumeCheckTask(this, "DownloadResumeCheckUtil[checkCanResume]", TaskPriority.HIGH, result));
    }
}
