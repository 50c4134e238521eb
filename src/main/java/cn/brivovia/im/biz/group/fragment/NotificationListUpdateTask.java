/*
 * Applies a freshly loaded notification list to the group notification fragment: it reports a
 * count change, swaps the list in, picks the empty or content state, and refreshes the adapter.
 */
package cn.brivovia.im.biz.group.fragment;

import java.util.List;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class NotificationListUpdateTask extends PriorityTask {
    final List notifications;
    final LoadNotificationListTask parentTask;

    NotificationListUpdateTask(LoadNotificationListTask loadNotificationListTask, String name, int priority, List list) {
        super(name, priority);
        this.parentTask = loadNotificationListTask;
        this.notifications = list;
    }

    @Override
    public final void run() {
        // Compares against the fragment's old list before it is replaced. Example: 3 stored and 5
        // loaded calls onNotificationCountChanged(5).
        if (this.notifications.size() != this.parentTask.fragment.notifications.size()) {
            GroupNotificationFragment.onNotificationCountChanged(this.notifications.size());
        }
        this.parentTask.fragment.notifications = this.notifications;
        if (this.parentTask.fragment.notifications == null || this.parentTask.fragment.notifications.size() == 0) {
            this.parentTask.fragment.stateView.showEmpty(this.parentTask.fragment.mApp.getString(R.string.group_group_notification_list_empty));
        } else {
            this.parentTask.fragment.stateView.showContent();
        }
        // The adapter is notified after the swap, so it reads the new list.
        this.parentTask.fragment.adapter.notifyDataSetChanged();
    }
}
