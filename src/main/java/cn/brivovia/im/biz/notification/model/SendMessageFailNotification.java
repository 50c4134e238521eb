package cn.brivovia.im.biz.notification.model;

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
}
