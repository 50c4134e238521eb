/*
 * Stores each announcement as the JSON of a ChatMessage in the store's preferences, keyed by the
 * group id as a decimal string. onNotify writes or clears an entry from the published event;
 * handleMessageSync reads an entry for a check or deletes it for a remove; handleMessage runs the
 * same sync path and passes its bundle to the callback. The store is created on first use and
 * shared by all three.
 */
package cn.brivovia.im.biz.group;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.model.GroupAnnouncementStore;

/**
 * Keeps the group announcements not yet read (GroupAnnouncementStore): a published one
 * ("im_group_announcement_update" {groupId, result}) is stored; "im_group_announcement_check"
 * {group_id} answers {state, content}; "im_group_announcement_remove" {group_id} drops it.
 */
@ControllerList(value = {
        "im_group_announcement_check",
        "im_group_announcement_remove",
})
@EventSubscriber(value = "im_group_announcement_update")
public class GroupAnnouncementController extends BaseController {

    private GroupAnnouncementStore store;

    // Created on the first call and reused afterwards.
    private GroupAnnouncementStore getStore() {
        if (store == null) {
            store = new GroupAnnouncementStore();
        }
        return store;
    }

    @Override
    public void handleMessage(String action, Bundle data, IResultListener callback) {
        // Async callers get the same bundle as sync ones; with a null callback the result is
        // dropped.
        Bundle result = handleMessageSync(action, data);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String action, Bundle data) {
        Bundle result = new Bundle();
        // Missing data or key gives 0, which then reads or removes the key "0".
        long groupId = data != null ? data.getLong("group_id") : 0;
        GroupAnnouncementStore announcements = getStore();
        if ("im_group_announcement_check".equals(action)) {
            String json = announcements.getAnnouncement(groupId);
            // state is true only when the stored JSON turns back into a message; an unknown action
            // returns an empty bundle.
            ChatMessage message = json != null ? GroupAnnouncementStore.fromJson(json) : null;
            result.putBoolean("state", message != null);
            if (message != null) {
                result.putString("content", message.getContent());
            }
        } else if ("im_group_announcement_remove".equals(action) && announcements.preferences != null) {
            announcements.preferences.edit().remove(String.valueOf(groupId)).apply();
            result.putBoolean("state", false);
        }
        return result;
    }

    @Override
    public void onNotify(Notification2 notification) {
        Bundle data = notification.bundle;
        GroupAnnouncementStore announcements = getStore();
        if (data == null || announcements.preferences == null) {
            return;
        }
        String text = data.getString("result");
        // The event carries "groupId" while check and remove read "group_id"; both must give the
        // same number, e.g. 1024 becomes the key "1024".
        String key = String.valueOf(data.getLong("groupId"));
        // An empty or missing text clears the stored announcement rather than storing an empty
        // message.
        if (TextUtils.isEmpty(text)) {
            announcements.preferences.edit().remove(key).apply();
        } else {
            ChatMessage message = new ChatMessage();
            message.setContent(text);
            announcements.preferences.edit().putString(key, GroupAnnouncementStore.toJson(message)).apply();
        }
    }
}
