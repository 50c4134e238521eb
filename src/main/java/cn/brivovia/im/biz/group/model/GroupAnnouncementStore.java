/*
 * Keeps group announcement strings in an account-scoped SharedPreferences file named
 * "GroupAnnouncementMsg", keyed by group id, and converts chat messages to and from a small JSON
 * form. The constructor resolves the preferences through the application context, and
 * getAnnouncement reads from them. The two static converters never touch the preferences.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ImPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupAnnouncementStore {
    private Context context;

    public SharedPreferences preferences;

    private final String cacheName = "GroupAnnouncementMsg";

    public GroupAnnouncementStore() {
        context = BrivoViaClientApplication.getInstance().getApplicationContext();
        preferences = ImPreferences.getNamedAccountPreferences(context, cacheName);
    }

    public final String getAnnouncement(long groupId) {
        // The key is the decimal text of the group id, so group 42 is stored under "42". The
        // result is null when the preferences could not be obtained or when no entry exists for
        // that group.
        return preferences != null ? preferences.getString(String.valueOf(groupId), null) : null;
    }

    public static String toJson(ChatMessage message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", message.getTargetId());
            jsonObject.put("message", message.getContent());
        } catch (JSONException e) {
            // If a put fails, the partly filled object is replaced, so the output is "{}" and
            // never half an object.
            jsonObject = new JSONObject();
        }
        return jsonObject.toString();
    }

    public static ChatMessage fromJson(String jsonStr) {
        ChatMessage message = new ChatMessage();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "index" yields -1. Any parse error returns null instead of a half-filled
            // message, so callers must check for null.
            message.setIndex(jsonObject.optInt("index", -1));
            message.setContent(jsonObject.optString("message"));
        } catch (JSONException | NumberFormatException e) {
            message = null;
        }
        return message;
    }
}
