/*
 * Receives the outcome of sending a message: success, or failure with an error code and a reason
 * text.
 */
package cn.brivovia.im.core.base;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * 消息发送回调
 *
 */
public interface MessageSendCallback {
    void onMessageSendSuccess(MessageInfo message);
    void onMessageSendFailed(MessageInfo message, int errorCode, String reason);
}
