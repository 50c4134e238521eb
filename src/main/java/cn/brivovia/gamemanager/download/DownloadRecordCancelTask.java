package cn.brivovia.gamemanager.download;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

final class DownloadRecordCancelTask extends DownloadErrorHandler {

    final int status;
    final String downloadPath;

    DownloadRecordCancelTask(long deleteMsg, DownloadRecord downloadRecord, int status, String path) {
        super(deleteMsg, downloadRecord);
        this.status = status;
        this.downloadPath = path;
    }

    /**
     * Retry and force restart the same way, with the stored status and path. The record held by
     * the superclass is not used here.
     */
    @Override
    protected void retryDownload() {
        DownloadAssistant.restartDownload(status, downloadPath);
    }

    @Override
    protected void forceDownload() {
        DownloadAssistant.restartDownload(status, downloadPath);
    }
}
