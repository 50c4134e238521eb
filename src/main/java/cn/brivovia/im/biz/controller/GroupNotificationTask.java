package cn.brivovia.im.biz.controller;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.group.dao.GroupNotificationStore;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * Queued task that stores one group notification for the current account and then tells listeners
 * about it.
 */
final class GroupNotificationTask extends PriorityTask {
    final ChatController controller;
    final GroupNotification notification;

    GroupNotificationTask(ChatController controller, int i, TaskPriorityLevel priority, GroupNotification notification) {
        super(i, priority);
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // The same ChatController.instanceLock guards the top and refresh variants, so inserts and
        // unread-count bumps from all three tasks never interleave.
        synchronized (ChatController.instanceLock) {
            AccountInitTask.getInstance().ensureInitialized();
            long uid = AccountUtils.getUcid();
            // The count goes up by one only when the store accepts the notification. The two
            // dispatches below run even when it does not.
            if (InstanceCache.getOrCreate(GroupNotificationStore.class).insert(uid, notification)) {
                Framework.getInstance().getNavigator().sendNotification("increase_unread_group_notification_count", new BundleBuilder().put("count", 1).bundle);
            }

            Bundle bd = new Bundle();
            bd.putSerializable("groupNotification", notification);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_received", bd));
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_unread_count_updated"));
        }
    }
}
