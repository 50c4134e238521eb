/*
 * Background task that reads the fragment's group notifications from the store and posts the list
 * to a NotificationListUpdateTask, which applies it to the fragment's views.
 */
package cn.brivovia.im.biz.group.fragment;

import java.util.List;

import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

final class LoadNotificationListTask extends PriorityTask {
    final GroupNotificationFragment fragment;

    LoadNotificationListTask(GroupNotificationFragment groupNotificationFragment, int priority, TaskPriorityLevel priorityLevel) {
        super(priority, priorityLevel);
        this.fragment = groupNotificationFragment;
    }

    @Override
    public final void run() {
        // groupId is read from the fragment when the task runs, not when it is created.
        List<GroupNotification> notifications = this.fragment.notificationStore.queryNotifications(this.fragment.groupId);
        // No view is touched here; all list and view changes are left to the posted task.
        TaskExecutor.post(new NotificationListUpdateTask(this, "GroupNotificationFragment[loadNotificationListFromDB#run]", TaskPriority.DEFAULT, notifications));
    }
}
