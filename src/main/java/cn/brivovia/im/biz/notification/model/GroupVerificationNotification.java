/*
 * Group join request notification (type 4) carrying sender details plus the target group's id,
 * picture, name and category; each goes through fromJson and writeJson under an identically named
 * key.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群验证通知
 */
public final class GroupVerificationNotification extends Notification2 {

    /** 发件人昵称 */
    public String senderNickName;

    /** 发件方图 */
    public String senderPic;

    /** 群组 ID */
    public long groupId;

    /** 群组头像 */
    public String groupPic;

    /** 群组名称 */
    public String groupName;

    /** 群分类 */
    public int groupType;

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public String getTypeName() {
		return "TYPE_GROUP_VERIFICATION";
	}

	@Override
	public void fromJson(JSONObject json) {
		super.fromJson(json);
        // json must be non-null here, because the reads below run without the null check the other
        // subclasses use.
        setSendTime(json.optLong("sendTime"));
        setSenderId(json.optLong("senderId"));
        senderNickName = json.optString("senderNickName");
        senderPic = json.optString("senderPic");
        // optInt and optLong give 0 for a missing key, optString an empty string.
        groupType = json.optInt("groupType");
        groupId = json.optLong("groupId");
        groupPic = json.optString("groupPic");
        groupName = json.optString("groupName");
	}

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("senderNickName", senderNickName);
        json.put("senderPic", senderPic);
        json.put("groupType", groupType);
        json.put("groupId", groupId);
        json.put("groupPic", groupPic);
        json.put("groupName", groupName);
    }

}
