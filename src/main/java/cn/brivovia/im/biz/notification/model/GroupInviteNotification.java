/*
 * Group invitation notification (type 6) holding group name, group picture and inviter nickname;
 * fromJson restores those plus sendTime, while writeJson adds them after the base fields.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群邀请通知
 */
public final class GroupInviteNotification extends Notification2 {

	  /** 群组名称 */
    public String groupName;

    /** 群会话图片 */
    public String groupPic;

    /** 邀请人的昵称 */
    public String senderNickName;

	@Override
	public int getType() {
		// Matches the id the receiver cancels together with the tag TYPE_GROUP_INVITE.
		return 6;
	}

	@Override
	public String getTypeName() {
		return "TYPE_GROUP_INVITE";
	}

	@Override
	public void fromJson(JSONObject json) {
		super.fromJson(json);
        if (json != null) {
        	sendTime = json.optLong("sendTime");
        	groupName = json.optString("groupName");
        	groupPic = json.optString("groupPic");
        	senderNickName = json.optString("senderNickName");
        }
	}

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("groupName", groupName);
        json.put("groupPic", groupPic);
        json.put("senderNickName", senderNickName);
    }
}
