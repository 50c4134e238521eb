/*
 * Converts owner notice content between OwnerNotice and JSON with keys "ownerId", "toOwner" and
 * "toOther".
 */
package cn.brivovia.im.biz.chat.codec;

import org.json.JSONException;
import org.json.JSONObject;

public final class OwnerNoticeCodec extends ContentCodec {
	@Override
	public final JSONObject encode(Object contentData) {
		return toJson((OwnerNotice) contentData);
	}

	@Override
	public final Object decode(JSONObject json) {
		// Missing keys give ownerId 0 and empty texts, the same as the field defaults.
		OwnerNotice notice = new OwnerNotice();
		notice.ownerId = json.optLong("ownerId");
		notice.toOwner = json.optString("toOwner");
		notice.toOther = json.optString("toOther");
		return notice;
	}

	public static JSONObject toJson(OwnerNotice notice) {
		JSONObject json = new JSONObject();
		try {
			// Texts set to null through the constructor are left out of the JSON, because org.json
			// removes keys with null values.
			json.put("ownerId", notice.ownerId);
			json.put("toOwner", notice.toOwner);
			json.put("toOther", notice.toOther);
		} catch (JSONException e) {
		}
		return json;
	}

	public static final class OwnerNotice extends ContentData {
		public long ownerId;
		/**
		 * 对该用户显示的文本
		 */
		public String toOwner = "";
		/**
		 * 其他用户显示的文本
		 */
		public String toOther = "";

		public OwnerNotice() {
		}

		public OwnerNotice(final long ownerId, final String toOwner, final String toOther) {
			this.ownerId = ownerId;
			this.toOwner = toOwner;
			this.toOther = toOther;
		}
	}
}
