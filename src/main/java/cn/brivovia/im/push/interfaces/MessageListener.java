package cn.brivovia.im.push.interfaces;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Listens to the messages of one biz type.
 */
public interface MessageListener {

    void onNewMessage(MessageInfo message);

    void onMessageStatusChanged(MessageInfo message);
}
