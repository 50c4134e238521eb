/*
 * Download callback that turns byte counts into a progress notification, updating it at most once
 * every 500 ms. It writes state on the service reached through the holder: the last update time,
 * the progress view fields and the notification, which is then reposted under id 0. When the total
 * size is unknown, it reports only the kilobytes read through the holder instead.
 */
package cn.brivovia.gamemanager.system.service;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class DownloadProgressListener implements ApiRequestHelper.DownloadCallback {
    final UpgradeService.NotificationUpdater holder;

    DownloadProgressListener(UpgradeService.NotificationUpdater holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onProgress(long readSize, long totalSize) {
        if (totalSize > 0) {
            long currentTime = System.currentTimeMillis();
            // A stored time of zero means nothing has been shown yet, so the first call updates at
            // once; later calls wait more than 500 ms.
            if (holder.service.lastUpdateTime == 0 || (currentTime - holder.service.lastUpdateTime) > 500) {
                // save last update time
                holder.service.lastUpdateTime = currentTime;

                holder.service.progressView.progressMax = 0;
                holder.service.progressView.progressCurrent = 0;
                holder.service.progressView.progressFlag = 0;
                // Multiplying before dividing keeps small fractions: 512 of 2048 bytes gives
                // 100*512/2048 = 25.
                holder.service.progressView.progress = (int) (100 * readSize / totalSize);
                holder.service.progressView.progressText = ToastUtil.formatProgress(holder.service.progressView.progress);

                holder.service.progressView.statusText = "下载中";
                holder.service.notification.icon = R.drawable.notification_icon;
                holder.service.notification.contentView = holder.service.progressView.getRemoteViews();
                NotificationHelper.notifySafely(0, holder.service.notification);
            }
        } else {
            // With totalSize zero or negative no percentage can be computed, so 3072 bytes read is
            // reported as 3, in whole kilobytes.
            holder.updateSizeText(new String[]{String.valueOf(readSize / 1024)});
        }
    }
}
