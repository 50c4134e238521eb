/*
 * Produces a time divider message when a message's timestamp is far enough from the last
 * divider's, and stores that timestamp for the next check.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

public final class TimeDividerFactory {

	public long lastTimestamp;

	public final ChatMessage createDivider(MessageInfo queryFrom) {
		ChatMessage dummyMsg = null;
		// With lastTimestamp 1000, a timestamp of 181002 differs by 180002 and gets a divider. A
		// timestamp of 181001 differs by exactly 180001 and returns null. A timestamp of 0 or less
		// never gets a divider.
		if (queryFrom != null
				&& queryFrom.getTimestamp() > 0
				&& (this.lastTimestamp == 0 || Math.abs(queryFrom
						.getTimestamp() - this.lastTimestamp) > 180001L)) {
			this.lastTimestamp = queryFrom.getTimestamp();

			dummyMsg = new ChatMessage();
			dummyMsg.setIndex(Integer.MAX_VALUE);
			dummyMsg.setTimestamp(this.lastTimestamp);
			dummyMsg.setOwner(true);
			// 时间分隔条
			dummyMsg.setContentType(6);
		}
		return dummyMsg;
	}
}
