/*
 * Keeps, per key in an account-scoped shared preferences file, the last message that mentioned the
 * user, stored as a small JSON string. Keys are the decimal form of the id passed in, so query,
 * save and remove use the same key space as getMessageJson. When prefs is null, every read returns
 * null and every write does nothing.
 */
package cn.brivovia.im.biz.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ImPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对@消息的缓存
 */
public final class AtMsgCache {
    private final String prefName = "AtMsg";
    public SharedPreferences prefs;
    private Context context;

    public AtMsgCache(Context mContext) {
        context = mContext.getApplicationContext();
        reloadPreferences();
    }

    public final void reloadPreferences() {
        // Replaces the preferences handle; readers and writers use whatever handle is current when
        // they run.
        prefs = ImPreferences.getNamedAccountPreferences(context, prefName);
    }

    /**
     * 获取对应ucid的@消息的json串
     *
     * @param ucid
     * @return
     */
    public final String getMessageJson(long ucid) {
        return prefs != null ? prefs.getString(String.valueOf(ucid), null) : null;
    }

    /** The last message of the group that mentioned the user, or null. */
    public final ChatMessage query(long groupId) {
        String json = getMessageJson(groupId);
        return json != null ? fromJson(json) : null;
    }

    public final void save(long groupId, ChatMessage message) {
        if (prefs != null) {
            // apply writes asynchronously, but a query that follows on the same preferences
            // instance already sees the new value.
            prefs.edit().putString(String.valueOf(groupId), toJson(message)).apply();
        }
    }

    /** Drops the group's mention once the chat is read. */
    public final void remove(long groupId) {
        if (prefs != null) {
            prefs.edit().remove(String.valueOf(groupId)).apply();
        }
    }

    /**
     * 生成包含@消息的json串
     *
     * @param chatMessage
     * @return
     */
    public static String toJson(ChatMessage chatMessage) {
        JSONObject json = new JSONObject();
        try {
            // 序号
            json.put("index", chatMessage.getIndex());
            // fromid
            json.put("fromid", String.valueOf(chatMessage.getUid()));
            // 内容
            json.put("message", chatMessage.getContent());
        } catch (JSONException e) {
            // A serialization error yields the string "{}" rather than a partial object.
            json = new JSONObject();
        }
        return json.toString();
    }

    /**
     * 从json串中解析出@消息
     *
     * @param json
     * @return
     */
    public static ChatMessage fromJson(String json) {
        ChatMessage chatMessage = new ChatMessage();
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric index becomes -1.
            int index = object.optInt("index", -1);
            chatMessage.setIndex(index);
            String fromId = object.optString("fromid");
            // optString returns an empty string rather than null for a missing key, so a missing
            // "fromid" reaches parseLong(""). That throws, and the whole result becomes null.
            if (fromId != null) {
                chatMessage.setUid(Long.parseLong(fromId));
            }
            String message = object.optString("message");
            chatMessage.setContent(message);
        } catch (JSONException | NumberFormatException e) {
            chatMessage = null;
        }
        return chatMessage;
    }

}
