/*
 * Ends or pauses every record of one game: state 4 when isPaused, 2 otherwise. Records found in
 * the running map, or else the paused map, have their tasks killed, are saved and have their bytes
 * summed. If neither map holds the key, the stored main and helper records are read from the DAO
 * instead to compute the totals. Progress is reported only when not pausing, and the game is
 * always removed from PullUpGameManager at the end.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.gamemanager.pullup.PullUpGameManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;

import java.util.List;

final class DownloadTaskFinisher implements Runnable {
    final DownloadService service;
    final int gameId;
    final String pkgName;
    final boolean isPaused;

    DownloadTaskFinisher(DownloadService downloadService, int gameId, String pkgName, boolean isPaused) {
        this.service = downloadService;
        this.gameId = gameId;
        this.pkgName = pkgName;
        this.isPaused = isPaused;
    }

    @Override
    public final void run() {
        DownloadRecord downloadRecord;
        String key = AppUtils.combine(this.gameId, this.pkgName);
        // The key's hash is the notification id for the update and dismiss calls below.
        int hashCode = key.hashCode();
        long downloadedBytes = 0;
        long fileLength = 0;
        int state = this.isPaused ? 4 : 2;
        List list = null;
        // The running map is checked first, so if both maps hold the key the running list wins.
        if (this.service.runningRecords.containsKey(key)) {
            list = (List) this.service.runningRecords.get(key);
        } else if (this.service.pausedRecords.containsKey(key)) {
            list = (List) this.service.pausedRecords.get(key);
        }
        if (list != null && list.size() > 0) {
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    break;
                }
                downloadRecord = (DownloadRecord) list.get(i);
                this.service.taskManager.killTask(downloadRecord.id);
                if (downloadRecord.downloadedBytes >= downloadRecord.fileLength) {
                    downloadRecord.isDownSuccess = true;
                }
                downloadRecord.downloadState = state;
                // Type 0 records are saved by game and package, and all other records by their own
                // id.
                if (downloadRecord.type == 0) {
                    this.service.recordDao.updateStateByGameWithError(this.gameId, this.pkgName, downloadRecord.downloadedBytes, downloadRecord.fileLength, downloadRecord.downloadState, downloadRecord.errorState);
                } else {
                    this.service.recordDao.updateStateByIdWithError(downloadRecord.id, downloadRecord.downloadedBytes, downloadRecord.fileLength, downloadRecord.downloadState, downloadRecord.errorState);
                }
                downloadedBytes += downloadRecord.downloadedBytes;
                fileLength += downloadRecord.fileLength;
                i++;
            }
            // Runs after every record in the list is saved, so the key leaves the paused map and
            // the queue before scheduleNext.
            this.service.pausedRecords.remove(key);
            this.service.pendingKeys.remove(key);
            if (!this.isPaused) {
                // When not pausing, the notification is updated with the final list and then
                // dismissed.
                this.service.updatePausedNotification(hashCode, list);
                this.service.dismissNotification(hashCode, false);
            }
            this.service.scheduleNext();
            if (!this.isPaused) {
                // If the summed bytes exceed the summed length, the reported bytes drop to length
                // minus length/10000. For example, 1,200,000 of 1,000,000 is reported as 999,900;
                // any length below 10000 gives exactly the length.
                if (fileLength < downloadedBytes) {
                    StatLogger.warn("Download#downloadLength(%d) less then downloadBytes(%d)", fileLength, downloadedBytes);
                    downloadedBytes = fileLength - fileLength / 10000;
                }
                // The first record in the list stands for the whole game.
                PackageStateHelper.onDownloadProgress((DownloadRecord) list.get(0), downloadedBytes, fileLength);
            }
        } else {
            downloadRecord = this.service.recordDao.getRecord(this.gameId, this.pkgName);
            DownloadRecord recordAlt = this.service.recordDao.getHelpRecord(this.gameId, this.pkgName);
            if (downloadRecord != null) {
                if (downloadRecord.downloadedBytes >= downloadRecord.fileLength) {
                    downloadRecord.isDownSuccess = true;
                }
                downloadRecord.downloadState = state;
                downloadedBytes = downloadRecord.downloadedBytes;
                fileLength = downloadRecord.fileLength;
            } else {
                fileLength = 0;
                downloadedBytes = 0;
            }
            if (recordAlt != null) {
                if (recordAlt.downloadedBytes >= recordAlt.fileLength) {
                    recordAlt.isDownSuccess = true;
                }
                downloadedBytes += recordAlt.downloadedBytes;
                fileLength += recordAlt.fileLength;
            }
            if (!this.isPaused) {
                if (fileLength < downloadedBytes) {
                    StatLogger.warn("Download#downloadLength(%d) less then downloadBytes(%d)", fileLength, downloadedBytes);
                    downloadedBytes = fileLength - fileLength / 10000;
                }
                // downloadRecord is null here when no main record is stored, and the totals then
                // come from the helper record alone.
                PackageStateHelper.onDownloadProgress(downloadRecord, downloadedBytes, fileLength);
            }
        }
        // Runs in both branches, whether or not any record was found.
        PullUpGameManager.remove(this.gameId);
    }
}
