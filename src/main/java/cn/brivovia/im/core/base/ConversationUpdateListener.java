/*
 * Callback interface through which a whole updated conversation list is handed to interested
 * listeners.
 */
package cn.brivovia.im.core.base;

import cn.brivovia.im.core.model.conversation.ConversationList;

/**
 * 通知会话列表更新的事件。
 */
public interface ConversationUpdateListener {
    public void onConversationChanged(ConversationList conversationList);
}
