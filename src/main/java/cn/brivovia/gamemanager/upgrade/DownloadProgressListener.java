/*
 * Download callback that forwards byte progress to its UpgradeDownloadTask as a whole percentage.
 * Success and failure are ignored here.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.hybird.api.http.ApiRequestHelper;

final class DownloadProgressListener implements ApiRequestHelper.DownloadCallback {
    final UpgradeDownloadTask task;

    DownloadProgressListener(UpgradeDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailed() {
    }

    // Reports progress as a percentage of the total size
    @Override
    public final void onProgress(long current, long total) {
        // Checking total avoids division by zero when the size is unknown. For example, 512 of
        // 2048 bytes gives 100*512/2048 = 25. Multiplying before dividing keeps integer precision.
        if (total > 0) {
            task.publishProgress(new Long[]{Long.valueOf((100 * current) / total)});
        } else {
            task.publishProgress(new Long[]{Long.valueOf(0L)});
        }
    }
}
