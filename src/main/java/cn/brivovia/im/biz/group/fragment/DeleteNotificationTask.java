/*
 * Background task that deletes every group_notification row whose ucid matches the given value,
 * then asks the fragment to reload its list.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.im.biz.group.dao.GroupNotificationStore;
import cn.brivovia.library.task.PriorityTask;

final class DeleteNotificationTask extends PriorityTask {
    final GroupNotificationFragment fragment;
    final int ucid;

    DeleteNotificationTask(GroupNotificationFragment groupNotificationFragment, int priority, int ucid) {
        super(priority);
        this.fragment = groupNotificationFragment;
        this.ucid = ucid;
    }

    @Override
    public final void run() {
        GroupNotificationStore groupNotificationStore = this.fragment.notificationStore;
        long ucidValue = (long) this.ucid;
        try {
            // Any exception from the delete is caught, so the reload below runs whether or not
            // rows were removed.
            groupNotificationStore.getDatabase().execSQL("DELETE FROM group_notification WHERE ucid=" + ucidValue);
        } catch (Exception e) {
        }
        this.fragment.reload();
    }
}
