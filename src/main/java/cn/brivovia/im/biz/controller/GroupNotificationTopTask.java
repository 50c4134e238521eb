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
 * Same steps as GroupNotificationTask, plus a dialog for newly stored notifications of type 1.
 */
final class GroupNotificationTopTask extends PriorityTask {
    final ChatController controller;
    final GroupNotification notification;

    GroupNotificationTopTask(ChatController controller, int i, TaskPriorityLevel priority, GroupNotification notification) {
        super(i, priority);
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // This lock is shared with the other group notification tasks, so each store-and-notify
        // sequence runs as one unit.
        synchronized (ChatController.instanceLock) {
            AccountInitTask.getInstance().ensureInitialized();
            long uid = AccountUtils.getUcid();
            if (InstanceCache.getOrCreate(GroupNotificationStore.class).insert(uid, notification)) {
                Framework.getInstance().getNavigator().sendNotification("increase_unread_group_notification_count", new BundleBuilder().put("count", 1).bundle);
                // The dialog opens only for type 1, and only when insert returned true. A
                // notification the store rejects never opens a dialog.
                if (notification.type == 1) {
                    controller.showGroupNotificationDialog(notification);
                }
            }

            // Listeners get the received and count-updated events whether or not the insert
            // succeeded.
            Bundle bd = new Bundle();
            bd.putSerializable("groupNotification", notification);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_received", bd));
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_unread_count_updated"));
        }
    }
}
