/*
 * Declares a filter over ConversationInfo that also exposes one conversation and tests whether a
 * conversation is in a given list.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.core.base.Filter;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.List;

/**
 * 会话来源
 */
public interface ConversationSource extends Filter<ConversationInfo> {
    ConversationInfo getConversation();

    boolean containsInfo(ConversationInfo e, final List<ConversationInfo> list);
}
