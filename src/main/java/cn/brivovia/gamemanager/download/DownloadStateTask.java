/*
 * Moves one record on. A cancelled record gets state 7, is saved and is reported to
 * PackageStateHelper. Otherwise the record is started when fewer than two tasks run, or queued
 * under its gameId and pkgName key.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.library.util.AppUtils;

final class DownloadStateTask implements Runnable {
    final boolean cancelled;
    final DownloadRecord record;
    final DownloadService service;

    DownloadStateTask(DownloadService downloadService, DownloadRecord downloadRecord, boolean cancelled) {
        this.service = downloadService;
        this.record = downloadRecord;
        this.cancelled = cancelled;
    }

    @Override
    public final void run() {
        String key = AppUtils.combine(this.record.gameId, this.record.pkgName);
        if (this.cancelled) {
            this.record.downloadState = 7;
            this.service.updateRecordState(this.record);
            PackageStateHelper.onDownloadStateChanged(this.record);
        } else if (DownloadService.countRunningTasks(this.service) < 2) {
            this.record.downloadState = 0;
            this.service.updateRecordState(this.record);
            DownloadService.startDownloadRecord(this.service, this.record);
        } else {
            DownloadService.addToPendingQueue(this.service, key, this.record);
        }
    }
}
