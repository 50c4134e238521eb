/*
 * Runs on IMNotifier's mainHandler to drain pendingNotifications. It builds one chat notification
 * per entry and reposts itself every 2000 ms while entries keep arriving. When a run finds
 * nothing, it calls resetPendingStatus and stops rescheduling.
 */
package cn.brivovia.im.biz.notification;

import cn.brivovia.im.biz.notification.model.Notification2;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 私信消息定时刷新任务
 */
final class FlushTask implements Runnable {
    final IMNotifier owner;

    FlushTask(IMNotifier iMNotifier) {
        this.owner = iMNotifier;
    }

    @Override
    public final void run() {
        if (this.owner.pendingNotifications.size() != 0) {
            for (int i = 0; i < this.owner.pendingNotifications.size(); i++) {
                this.owner.buildChatNotification((Notification2) this.owner.pendingNotifications.valueAt(i));
            }
            StatLogger.info("Flush chat notification: count=%d", Integer.valueOf(this.owner.pendingNotifications.size()));
            this.owner.pendingNotifications.clear();
            // The queue is cleared before reposting, so anything added within the next 2 s is
            // built as one batch on the following run.
            this.owner.mainHandler.postDelayed(this, 2000);
            return;
        }
        StatLogger.info("No more pending chat notification, reset pending status");
        this.owner.resetPendingStatus();
    }
}
