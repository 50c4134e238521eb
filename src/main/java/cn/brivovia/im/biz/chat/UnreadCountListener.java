/*
 * Watches conversation updates and reacts only to the panel's own chat, matched by biz type code
 * and target id. It passes that chat's unread count, or 0 when no conversation info comes, to
 * hideUnreadTipWhenAllRead.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.core.base.ConversationListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class UnreadCountListener implements ConversationListener {
    final ChatPanel fragment;

    UnreadCountListener(ChatPanel chatfragment) {
        this.fragment = chatfragment;
    }

    @Override
    public final void onConversationUpdated(int bizType, long targetId, ConversationInfo msgInfo) {
        if (bizType == this.fragment.chatType.code && targetId == this.fragment.targetId) {
            int count = msgInfo != null ? msgInfo.getUnreadCount() : 0;
            ChatPanel.hideUnreadTipWhenAllRead(this.fragment, count);
        }
    }
}
