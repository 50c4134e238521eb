/*
 * Group chat notification (type 2) that stores the group id in the inherited senderId, so
 * getGroupId, equals, hashCode and the JSON groupId key all refer to that one field. Two instances
 * are equal when group id and send time match, whatever their text or mention flag.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊通知
 */
public final class GroupChatNotification extends Notification2 {

    /**
     * 群名称
     */
    public String groupName;

    /**
     * 群图片
     */
    public String groupPic;

    /**
     * 发送的内容
     */
    public String sendSummary;

    /**
     * 发件人昵称
     */
    public String senderNickName;

    /**
     * 是否群@消息
     */
    public boolean isAt;

    public long getGroupId() {
        return getSenderId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GroupChatNotification notification = (GroupChatNotification) o;

        if (senderId != notification.senderId) return false;
        return sendTime == notification.sendTime;
    }

    @Override
    public int hashCode() {
        // Standard folding of two longs; e.g. sendTime 5 and group id 7 give 5, then 31*5+7 = 162.
        int result = (int) (sendTime ^ (sendTime >>> 32));
        result = 31 * result + (int) (senderId ^ (senderId >>> 32));
        return result;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getTypeName() {
        return "TYPE_GROUP_CHAT";
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            setSendTime(json.optLong("sendTime"));
            // The group id is read from the groupId key, not senderId; missing keys give 0 or an
            // empty string.
            setSenderId(json.optLong("groupId"));
            groupName = json.optString("groupName");
            groupPic = json.optString("groupPic");
            sendSummary = json.optString("sendSummary");
            senderNickName = json.optString("senderNickName");
            // Only the value 1 means true; writeJson stores true as 1 and false as 0, so a round
            // trip keeps the flag.
            isAt = json.optInt("isAt") == 1;
        }
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        // The base writeJson already wrote this value under senderId, so it appears under both
        // keys.
        json.put("groupId", getSenderId());
        json.put("groupName", groupName);
        json.put("groupPic", groupPic);
        json.put("sendSummary", sendSummary);
        json.put("senderNickName", senderNickName);
        json.put("isAt", isAt ? 1 : 0);
    }
}
