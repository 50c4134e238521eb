package cn.brivovia.im.core.base;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Told when one conversation is found or changes.
 */
public interface ConversationListener {

    void onConversationUpdated(int bizType, long targetId, ConversationInfo conversationInfo);
}
