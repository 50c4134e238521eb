package cn.brivovia.gamemanager.download;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.util.List;

final class PendingQueueDrainer implements Runnable {
    final DownloadService service;

    PendingQueueDrainer(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void run() {
        // Drains keys while fewer than 2 tasks run; stops at 2 or more, or when the queue is
        // empty.
        while (true) {
            if (DownloadService.countRunningTasks(this.service) >= 2) {
                return;
            }
            // Peeked, not polled, so the key stays queued until each of its records has been
            // started.
            String key = (String) this.service.pendingKeys.peek();
            if (key == null) {
                return;
            }
            // Every queued key is expected to have an entry in pausedRecords; a missing one makes
            // list null here.
            List list = (List) this.service.pausedRecords.get(key);
            for (int i = 0; i < list.size(); i++) {
                DownloadService.startDownloadRecord(this.service, (DownloadRecord) list.get(i));
            }
            this.service.pendingKeys.poll();
            this.service.pausedRecords.remove(key);
        }
    }
}
