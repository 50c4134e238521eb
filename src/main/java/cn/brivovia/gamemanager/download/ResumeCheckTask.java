package cn.brivovia.gamemanager.download;

import cn.brivovia.library.task.PriorityTask;

/**
 * Runs showResumeCheckResult on the UI thread, with the code captured when the state changed.
 */
final class ResumeCheckTask extends PriorityTask {
    final ResumeCheckCallback owner;
    final int resultCode;

    ResumeCheckTask(ResumeCheckCallback resumeCheckCallback, String name, int priority, int result) {
        super(name, priority);
        this.owner = resumeCheckCallback;
        this.resultCode = result;
    }

    @Override
    public final void run() {
        DownloadErrorHandler.showResumeCheckResult(this.owner.handler, this.resultCode);
    }
}
