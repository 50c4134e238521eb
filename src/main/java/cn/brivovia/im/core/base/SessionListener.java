package cn.brivovia.im.core.base;

/**
 * 会话监听器
 *
 */
public interface SessionListener {
	/**
	 * 会话事件回调函数
	 */
	void onSessionEvent(int bizType,long toId);
}
