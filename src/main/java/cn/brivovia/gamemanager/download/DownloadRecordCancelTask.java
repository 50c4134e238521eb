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
     * Retry and force restart the same way: the task of the game is resumed (status holds the
     * game id and downloadPath its package name, as the resume check passes them). The record
     * held by the superclass is not used here.
     */
    @Override
    protected void retryDownload() {
        DownloadAssistant.sendRemoveTask(status, downloadPath);
    }

    @Override
    protected void forceDownload() {
        DownloadAssistant.sendRemoveTask(status, downloadPath);
    }
}
