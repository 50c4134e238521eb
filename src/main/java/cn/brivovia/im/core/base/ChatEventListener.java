package cn.brivovia.im.core.base;

/**
 * 聊天事件监听器
 *
 */
public interface ChatEventListener {
	/**
	 * 聊天事件回调函数
	 */
	void onChatEvent(int bizType, long toId, int event);
}
