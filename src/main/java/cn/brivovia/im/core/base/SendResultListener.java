package cn.brivovia.im.core.base;

import cn.brivovia.im.push.MessageContext;
import cn.brivovia.im.push.util.network.NetworkState;

/**
 * 
 * 消息发送结果的侦听器
 *
 */
public interface SendResultListener {
	/**
	 * 消息发送的结果通知。
	 */
	void onSendResult(MessageContext context, int errorType, int errorCode, String errorMessage, int failureCount, NetworkState oldState, NetworkState newState);
}
