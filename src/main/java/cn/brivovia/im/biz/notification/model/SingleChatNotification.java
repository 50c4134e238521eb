/*
 * One-to-one chat notification (type 1) with message summary, sender nickname and picture. Equals
 * and hashCode depend only on send time and sender id, so notifications that differ in text but
 * share both values are treated as the same.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊通知
 */
public final class SingleChatNotification extends Notification2 {

    /**
     * 发言人类容
     */
    public String sendSummary;

    /**
     * 发件人昵称
     */
    public String senderNickName;

    /**
     * 发言人图片
     */
    public String senderPic;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SingleChatNotification that = (SingleChatNotification) o;

        if (sendTime != that.sendTime) return false;
        return senderId == that.senderId;
    }

    @Override
    public int hashCode() {
        // E.g. sendTime 3 and senderId 4: (int)(3^0) = 3, then 31*3+4 = 97.
        int result = (int) (sendTime ^ (sendTime >>> 32));
        result = 31 * result + (int) (senderId ^ (senderId >>> 32));
        return result;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getTypeName() {
        return "TYPE_SINGLE_CHAT";
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            setSendTime(json.optLong("sendTime"));
            sendSummary = json.optString("sendSummary");
            // Direct field write, equivalent to setSenderId.
            senderId = json.optLong("senderId");
            senderNickName = json.optString("senderNickName");
            senderPic = json.optString("senderPic");
        }
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("sendSummary", sendSummary);
        // Overwrites the base senderId key with the same value.
        json.put("senderId", senderId);
        json.put("senderNickName", senderNickName);
        json.put("senderPic", senderPic);
    }
}
