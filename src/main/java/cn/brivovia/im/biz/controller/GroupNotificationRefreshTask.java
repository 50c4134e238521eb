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
 * Same steps as GroupNotificationTask, plus a banner for every newly stored notification.
 */
final class GroupNotificationRefreshTask extends PriorityTask {
    final ChatController controller;
    final GroupNotification notification;

    GroupNotificationRefreshTask(ChatController controller, int i, TaskPriorityLevel priority, GroupNotification notification) {
        super(i, priority);
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // This lock is shared with the other group notification tasks, so the store insert and the
        // banner decision are not interleaved.
        synchronized (ChatController.instanceLock) {
            AccountInitTask.getInstance().ensureInitialized();
            long uid = AccountUtils.getUcid();
            // The banner and the count bump both depend on insert returning true. A notification
            // the store rejects shows no banner.
            if (InstanceCache.getOrCreate(GroupNotificationStore.class).insert(uid, notification)) {
                Framework.getInstance().getNavigator().sendNotification("increase_unread_group_notification_count", new BundleBuilder().put("count", 1).bundle);
                controller.showGroupNotificationBanner(notification);
            }

            // These two events go out on every run, including runs where the insert was rejected.
            Bundle bd = new Bundle();
            bd.putSerializable("groupNotification", notification);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_received", bd));
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_unread_count_updated"));
        }
    }
}
