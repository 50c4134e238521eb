package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * Base for classes that update conversations held in the presenter list given at construction.
 */
public abstract class BaseConversationAssembler {
    protected final cn.brivovia.im.core.model.conversation.ConversationList presenter;

    public BaseConversationAssembler(cn.brivovia.im.core.model.conversation.ConversationList presenter) {
        this.presenter = presenter;
    }

    protected abstract void updateConversation(ConversationInfo conversationInfo);
}
