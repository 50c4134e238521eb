package cn.brivovia.im.core.base;

import cn.brivovia.im.core.manager.ImStateMachine.StateListener;

/**
 * 会话处理接口
 *
 */
public interface ChatSessionHandler {
	/**
	 * 重新装载
	 */
	void reload();
	
	/**
	 * 注册一个 IM Service 状态侦听器
	 */
	void attachListener(StateListener stateListener);
	
	/**
	 * 注册一个 IM Service 状态侦听器，同时表明是否需要进行初始的数据获取
	 */
	void attachListenerWithFlag(boolean needLoadingWhenAttach ,StateListener stateListener);
	
	/**
	 * 查询当前 item 是否保留
	 */
	boolean shouldKeep(Object item);

	/**
	 * 查询当前 item 是否需要删除
	 */
	boolean shouldRemove(Object item);

	/**
	 * 停止装载
	 */
	void stopLoading();
	

	/**
	 * 释放资源
	 */
	void release();
}
