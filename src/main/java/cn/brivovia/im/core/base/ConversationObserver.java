package cn.brivovia.im.core.base;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * 会话预览项  观察者接口
 *
 */
public interface ConversationObserver {

    /**
     * 会话为 info 的数据，发生了变化
     */
    void onConversationUpdated(ConversationInfo info);

    /**
     * 在会话列表中，会话 conversation 移动到了位置 position 的位置。
     */
    void onConversationMoved(ConversationInfo conversation, int position);
}
