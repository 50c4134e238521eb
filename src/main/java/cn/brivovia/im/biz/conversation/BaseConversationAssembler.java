package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfoList;

/**
 * Base for classes that update conversations held in the presenter list given at construction.
 */
public abstract class BaseConversationAssembler {
    protected final ConversationInfoList presenter;

    public BaseConversationAssembler(ConversationInfoList presenter) {
        this.presenter = presenter;
    }

    protected abstract void updateConversation(ConversationInfo conversationInfo);
}
