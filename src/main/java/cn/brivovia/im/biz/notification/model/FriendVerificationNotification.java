/*
 * Friend request notification (type 3) carrying the requester's nickname and picture on top of the
 * base sender id and send time, with JSON read and write for those fields.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证通知
 */
public final class FriendVerificationNotification extends Notification2 {

	  /** 发件人昵称 */
    public String senderNickName;

    /** 发送方图 */
    public String senderPic;

	@Override
	public int getType() {
		// This number and the name below are also the id and tag the receiver uses to cancel this
		// notification.
		return 3;
	}

	@Override
	public String getTypeName() {
		return "TYPE_FRIEND_VERIFICATION";
	}

	@Override
	public void fromJson(JSONObject json) {
		super.fromJson(json);
        if (json != null) {
        	senderId = json.optLong("senderId");
        	sendTime = json.optLong("sendTime");
        	senderPic = json.optString("senderPic");
        	senderNickName = json.optString("senderNickName");
        }
	}

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("senderPic", senderPic);
        json.put("senderNickName", senderNickName);
    }
}
