package cn.brivovia.im.core.base;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * Told when a page of a conversation's messages has been loaded from the store.
 */
public interface MessageCallback {

    void onMessagesLoaded(int bizType, long targetId, int offset, int count, List<MessageInfo> messages);
}
