/*
 * Folds single chats with people the user does not follow into one aggregate conversation row.
 * test picks the member conversations, and getConversation builds the aggregate row as a
 * prototype. containsInfo refreshes that prototype from the collected members, copying the head
 * member's preview and summing unread counts. A Bundle for the follow check and a lazily fetched
 * ConversationManager are kept across calls.
 */
package cn.brivovia.im.biz.conversation.assembler;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.conversation.ConversationManager;
import cn.brivovia.im.biz.conversation.ConversationSource;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;

import java.util.List;

/**
 * 未关注人聚合会话<br/>
 * 聚合所有未关注人会话，如果人有回复消息，提示总数。
 */
public final class AssemblerConversation implements ConversationSource {
    private ConversationManager conversationManager = null;
    /**
     * Reused for every follow check; only targetUcid is written, and each call overwrites it.
     */
    final Bundle requestArgs = new Bundle();

    @Override
    public final boolean test(ConversationInfo info) {
        // Group chats, public accounts and all other types never join the aggregate.
        if (info.getBizType() == ChatTypes.ChatType.SingleChat.code) {
            this.requestArgs.putLong("targetUcid", info.getTargetId());
            // A missing result reads as false, so the chat counts as unfollowed and is included; a
            // reply with result true keeps the chat out of the aggregate.
            return !Framework.getInstance().getNavigator().sendMessageSync("sns_relationship_check_follow", this.requestArgs).getBoolean("result", false);
        }
        return false;
    }

    @Override
    public final boolean containsInfo(ConversationInfo prototype, List<ConversationInfo> assembledConversationInfoList) {
        // With no members the prototype keeps its title and target but loses its preview and
        // unread count. Both branches return true.
        if (assembledConversationInfoList == null || assembledConversationInfoList.isEmpty()) {
            prototype.setMessageContent(null);
            prototype.setMessageNickname(null);
            prototype.setMessageFlag(0L);
            prototype.setMessageIndex(0);
            prototype.setMessageUid(0L);
            prototype.setMessageFlag(0L);
            prototype.setMessageState(0);
            prototype.setUnreadCount(0);
        } else {
            // The head of the list supplies the preview shown on the aggregate row.
            ConversationInfo entityFilteredWithUserSign2 = assembledConversationInfoList.get(0);
            prototype.merge(entityFilteredWithUserSign2);
            // The member's title becomes the nickname only when merge left message content in
            // place; otherwise the sender uid and nickname are cleared.
            if (prototype.getMessageContent() != null) {
                prototype.setMessageNickname(entityFilteredWithUserSign2.getMessageTitle());
            } else {
                prototype.setMessageUid(0L);
                prototype.setMessageNickname(null);
            }
            prototype.setMessageState(entityFilteredWithUserSign2.getMessageState());
            prototype.setTimestamp(entityFilteredWithUserSign2.getTimestamp());
            // Fetched on first need and kept for later calls.
            if (this.conversationManager == null) {
                this.conversationManager = ChatController.getInstance(BrivoViaClientApplication.getInstance()).conversationManager;
            }
            // Flag stored under key 1; the list fragment sets the flag for its assembler id in
            // onStart and clears it in onStop. While this flag is set the badge stays 0.
            if (this.conversationManager.bizTypeFlags.get(1, false)) {
                prototype.setUnreadCount(0);
            } else {
                // Otherwise the unread counts of all members add up; members with 2, 0 and 5
                // unread give 7.
                int point = 0;
                for (ConversationInfo e : assembledConversationInfoList) {
                    point += e.getUnreadCount();
                }
                prototype.setUnreadCount(point);
            }
        }
        return true;
    }

    @Override
    public final ConversationInfo getConversation() {
        // A fresh prototype on each call, stamped with the current time; target id, flag and title
        // are fixed values.
        ConversationInfo entity = new ConversationInfo();
        entity.setTargetId(1L);
        entity.setBizType(ChatTypes.ChatType.Assembler.code);
        entity.addFlag(32);
        entity.setTimestamp(System.currentTimeMillis());
        entity.setMessageTitle("\u672a\u5173\u6ce8\u4eba\u6d88\u606f");
        return entity;
    }
}
