package cn.brivovia.im.biz.group.dao;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * The group notifications of the signed-in account (applications, invitations, changes), newest
 * first, kept in the account's preferences.
 */
public final class GroupNotificationStore {

    private static final String KEY = "notifications";

    private static final int MAX = 200;

    private final Context context;

    public GroupNotificationStore() {
        this.context = BrivoViaClientApplication.getInstance();
    }

    private SharedPreferences prefs() {
        return ImPreferences.getNamedAccountPreferences(context, "im_group_notification");
    }

    private synchronized List<GroupNotification> load() {
        List<GroupNotification> list = new ArrayList<GroupNotification>();
        SharedPreferences prefs = prefs();
        String text = prefs != null ? prefs.getString(KEY, null) : null;
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }
        return list;
    }

    private synchronized void store(List<GroupNotification> list) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size() && i < MAX; i++) {
            array.put(toJson(list.get(i)));
        }
        prefs.edit().putString(KEY, array.toString()).apply();
    }

    /** Adds a notification the account has not seen yet; false for one already kept. */
    public synchronized boolean insert(long uid, GroupNotification notification) {
        List<GroupNotification> list = load();
        for (GroupNotification n : list) {
            if (n.applyMsgId == notification.applyMsgId && n.type == notification.type && n.groupId == notification.groupId
                    && android.text.TextUtils.equals(n.createTime, notification.createTime)) {
                return false;
            }
        }
        notification.ucid = uid;
        list.add(0, notification);
        store(list);
        return true;
    }

    /** Replaces the kept notification with the same id (its state changed), or adds it. */
    public synchronized void saveNotification(GroupNotification notification) {
        List<GroupNotification> list = load();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).applyMsgId == notification.applyMsgId && list.get(i).groupId == notification.groupId) {
                list.set(i, notification);
                store(list);
                return;
            }
        }
        list.add(0, notification);
        store(list);
    }

    public void save(GroupNotification notification) {
        saveNotification(notification);
    }

    /** Drops the notifications received by the account ucid. */
    public synchronized void deleteNotifications(long ucid) {
        List<GroupNotification> list = load();
        List<GroupNotification> kept = new ArrayList<GroupNotification>();
        for (GroupNotification n : list) {
            if (n.ucid != ucid) {
                kept.add(n);
            }
        }
        store(kept);
    }

    /** The notifications of the group, or all of them for a group id of 0 or less. */
    public synchronized List<GroupNotification> queryNotifications(long groupId) {
        List<GroupNotification> result = new ArrayList<GroupNotification>();
        for (GroupNotification n : load()) {
            if (groupId <= 0 || n.groupId == groupId) {
                result.add(n);
            }
        }
        return result;
    }

    static JSONObject toJson(GroupNotification n) {
        JSONObject json = new JSONObject();
        try {
            json.put("applyMsgId", n.applyMsgId);
            json.put("type", n.type);
            json.put("msgType", n.msgType);
            json.put("msgState", n.msgState);
            json.put("status", n.status);
            json.put("joinStatus", n.joinStatus);
            json.put("groupId", n.groupId);
            json.put("groupName", n.groupName);
            json.put("groupType", n.groupType);
            json.put("logoType", n.logoType);
            json.put("logoUrl", n.logoUrl);
            json.put("senderId", n.senderId);
            json.put("senderName", n.senderName);
            json.put("operatorId", n.operatorId);
            json.put("operatorName", n.operatorName);
            json.put("actionUser", n.actionUser);
            json.put("actionName", n.actionName);
            json.put("ucid", n.ucid);
            json.put("createTime", n.createTime);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return json;
    }

    static GroupNotification fromJson(JSONObject json) {
        GroupNotification n = new GroupNotification();
        n.applyMsgId = json.optLong("applyMsgId");
        n.type = json.optInt("type");
        n.msgType = json.optInt("msgType");
        n.msgState = json.optInt("msgState");
        n.status = json.optInt("status");
        n.joinStatus = json.optInt("joinStatus");
        n.groupId = json.optLong("groupId");
        n.groupName = json.isNull("groupName") ? null : json.optString("groupName");
        n.groupType = json.optInt("groupType");
        n.logoType = json.optInt("logoType");
        n.logoUrl = json.isNull("logoUrl") ? null : json.optString("logoUrl");
        n.senderId = json.optLong("senderId");
        n.senderName = json.isNull("senderName") ? null : json.optString("senderName");
        n.operatorId = json.optLong("operatorId");
        n.operatorName = json.isNull("operatorName") ? null : json.optString("operatorName");
        n.actionUser = json.optLong("actionUser");
        n.actionName = json.isNull("actionName") ? null : json.optString("actionName");
        n.ucid = json.optLong("ucid");
        n.createTime = json.isNull("createTime") ? null : json.optString("createTime");
        return n;
    }
}
