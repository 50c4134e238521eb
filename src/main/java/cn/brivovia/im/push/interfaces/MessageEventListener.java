package cn.brivovia.im.push.interfaces;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * What the broker tells the message layer: messages received and the results of sends.
 */
public interface MessageEventListener {

    void onReceiveNewMessage(MessageInfo message, HandleResult result);

    void onReceiverNewMessageList(List<MessageInfo> messages, HandleResult result);

    void onMessageSendFail(MessageInfo message, int errorCode, String extra);

    void onMessageSendSucceed(MessageInfo message);
}
