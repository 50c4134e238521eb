/*
 * Public account message notification (type 7) with summary, sender name and picture. Equality and
 * hash use only send time and sender id, so two messages from one account at the same instant
 * count as the same notification.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号通知
 */
public final class PublicAccountNotification extends Notification2 {

    /**
     * Public and non-final: getTypeName returns this field, so reassigning it changes the name for
     * every instance at once.
     */
    public static String typeName = "TYPE_PUBLIC_ACCOUNT";
    /**
     * 发言人类容
     */
    public String sendSummary;

    public String senderName;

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

        PublicAccountNotification that = (PublicAccountNotification) o;

        if (sendTime != that.sendTime) return false;
        return senderId == that.senderId;
    }

    @Override
    public int hashCode() {
        // Same folding as the other chat notifications; e.g. sendTime 1 and senderId 2 give 31*1+2
        // = 33.
        int result = (int) (sendTime ^ (sendTime >>> 32));
        result = 31 * result + (int) (senderId ^ (senderId >>> 32));
        return result;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            setSendTime(json.optLong("sendTime"));
            sendSummary = json.optString("sendSummary");
            // Assigned directly rather than through setSenderId; both write the same inherited
            // field.
            senderId = json.optLong("senderId");
            senderName = json.optString("senderName");
            senderPic = json.optString("senderPic");
        }
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("sendSummary", sendSummary);
        // Rewrites the senderId key the base already wrote, with the same value.
        json.put("senderId", senderId);
        json.put("senderName", senderName);
        json.put("senderPic", senderPic);
    }
}
