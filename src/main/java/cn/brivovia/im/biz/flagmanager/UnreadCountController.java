package cn.brivovia.im.biz.flagmanager;

import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.group.model.GroupManager2;

/**
 * Keeps the unread count of group notifications (account preferences,
 * "prefs_key_unread_group_notification_count"): "get_unread_group_notification_count" answers
 * {count}, "reset_unread_group_notification_count" sets it to 0, "unread_count_reload" reads it
 * again; "increase_unread_group_notification_count" {count} adds to it. Each change is told with
 * "im_group_notification_unread_count_updated".
 */
@ControllerList(value = {
        "get_unread_group_notification_count",
        "reset_unread_group_notification_count",
        "unread_count_reload",
})
@EventSubscriber(value = "increase_unread_group_notification_count")
public class UnreadCountController extends BaseController {

    private static final String KEY = "prefs_key_unread_group_notification_count";

    @Override
    public void handleMessage(String action, Bundle data, IResultListener callback) {
        Bundle result = handleMessageSync(action, data);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String action, Bundle data) {
        GroupManager2 manager = GroupManager2.getInstance();
        Bundle result = new Bundle();
        if ("reset_unread_group_notification_count".equals(action)) {
            save(0);
        } else if ("unread_count_reload".equals(action)) {
            manager.unreadCount = -1;
            manager.getUnreadCount();
            sendNotification(Notification2.create("im_group_notification_unread_count_updated"));
        }
        result.putInt("count", manager.getUnreadCount());
        return result;
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("increase_unread_group_notification_count".equals(notification.id)) {
            int add = notification.bundle != null ? notification.bundle.getInt("count") : 0;
            if (add != 0) {
                save(GroupManager2.getInstance().getUnreadCount() + add);
            }
        }
    }

    private void save(int count) {
        GroupManager2 manager = GroupManager2.getInstance();
        SharedPreferences preferences = GroupManager2.getPreferences();
        if (preferences != null) {
            preferences.edit().putInt(KEY, count).apply();
            manager.unreadCount = count;
        }
    }
}
