/*
 * Background task that stores the notification held by a GroupHandleCallback in the
 * GroupNotificationStore kept by InstanceCache.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.im.biz.group.dao.GroupNotificationStore;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;

final class SaveNotificationTask extends PriorityTask {
    final GroupHandleCallback callback;

    SaveNotificationTask(GroupHandleCallback callback, int priority) {
        super(priority);
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The notification is read through the callback when the task runs.
        InstanceCache.getOrCreate(GroupNotificationStore.class).saveNotification(this.callback.notification);
    }
}
