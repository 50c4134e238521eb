/*
 * Send failure notification (type 5) carrying the failed message's id and its business type; both
 * are added to the JSON after the base fields and read back by fromJson.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送失败通知
 */
public final class SendMessageFailNotification extends Notification2 {

	public int bizType;
	public long messageId;

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public String getTypeName() {
		return "TYPE_SEND_MESSAGE_FAIL";
	}

	@Override
	public void fromJson(JSONObject json) {
		super.fromJson(json);
		if (json != null) {
			// Missing keys read as 0.
			bizType = json.optInt("bizType");
			messageId = json.optLong("messageId");
		}
	}

	@Override
	protected void writeJson(JSONObject json) throws JSONException {
		super.writeJson(json);
		json.put("bizType", bizType);
		json.put("messageId", messageId);
	}
}
