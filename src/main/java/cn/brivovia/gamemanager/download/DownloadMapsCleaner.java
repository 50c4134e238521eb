/*
 * Empties the pending queue, then passes the paused and then the running record maps to
 * DownloadService.pauseRecords, using the same isPaused and isForced flags for both.
 */
package cn.brivovia.gamemanager.download;

final class DownloadMapsCleaner implements Runnable {
    final boolean isForced;
    final boolean isPaused;
    final DownloadService service;

    DownloadMapsCleaner(DownloadService downloadService, boolean isPaused, boolean isForced) {
        this.service = downloadService;
        this.isPaused = isPaused;
        this.isForced = isForced;
    }

    @Override
    public final void run() {
        this.service.pendingKeys.clear();
        DownloadService.pauseRecords(this.service, this.service.pausedRecords, this.isPaused, this.isForced);
        DownloadService.pauseRecords(this.service, this.service.runningRecords, this.isPaused, this.isForced);
    }
}
