/*
 * Retries one game's download. The main record and, when getHelpRecord finds one, the helper
 * record are reset and saved. One resume event carries their combined progress, and then each
 * record goes through DownloadStateTask.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * Resets a stored download to state 0 with error state 100, broadcasts a resume event and starts
 * (or queues) its records again.
 */
final class DownloadRetryTask implements Runnable {
    final int gameId;
    final String pkgName;
    final DownloadService service;

    DownloadRetryTask(DownloadService downloadService, int gameId, String pkgName) {
        this.service = downloadService;
        this.gameId = gameId;
        this.pkgName = pkgName;
    }

    @Override
    public final void run() {
        DownloadRecord record = this.service.recordDao.getRecord(this.gameId, this.pkgName);
        // With no stored main record nothing happens, even if a helper record exists.
        if (record != null) {
            DownloadEventData downloadEventData;
            // A record whose downloaded count has reached its length is marked done before the
            // reset, for example 500 of 500 bytes.
            if (record.downloadedBytes >= record.fileLength) {
                record.isDownSuccess = true;
            }
            if (record.isOnErrorState()) {
                // The counter key joins gameId, errorState and downloadState with backquotes. It
                // is built before the reset, so it holds the old states.
                StatAggregator.getInstance().incrementCount("downloadretry`" + record.gameId + "`" + record.errorState + "`" + record.downloadState);
            }
            record.downloadState = 0;
            record.errorState = 100;
            this.service.updateRecordState(record);
            downloadEventData = new DownloadEventData(record, record.downloadedBytes, record.fileLength, 0);
            DownloadRecord recordAlt = this.service.recordDao.getHelpRecord(this.gameId, this.pkgName);
            if (recordAlt != null) {
                recordAlt.downloadState = 0;
                recordAlt.errorState = 100;
                // The event sums both records, so a main record at 300 of 1000 bytes and a helper
                // at 200 of 500 give 500 of 1500.
                downloadEventData.downloadedBytes += recordAlt.downloadedBytes;
                downloadEventData.fileLength += recordAlt.fileLength;
                if (recordAlt.downloadedBytes >= recordAlt.fileLength) {
                    recordAlt.isDownSuccess = true;
                }
                this.service.updateRecordState(recordAlt);
            }
            IPCNotificationTransfer.sendNotification("base_biz_download_event_resume", "download_event_data", downloadEventData);
            // Run directly on this thread, not posted. The event goes out first, and cancelled is
            // false, so each record is started or queued.
            new DownloadStateTask(this.service, record, false).run();
            if (recordAlt != null) {
                new DownloadStateTask(this.service, recordAlt, false).run();
            }
        }
    }
}
