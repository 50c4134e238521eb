/*
 * Deferred call to ChatController.openConversation. It passes the captured chat type, conversation
 * id, listener string, pin and mute flags and extra string.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.im.type.ChatTypes;

final class LoadConversationTask implements Runnable {
    final ChatController controller;
    final String listener;
    final boolean isMuted;
    final String extra;
    final long conversationId;
    final boolean isPinned;
    /**
     * This field holds the ChatTypes.ChatType given as the constructor's second argument, and run
     * passes it first to openConversation.
     */
    final ChatTypes.ChatType targetId;

    LoadConversationTask(ChatController controller, ChatTypes.ChatType chatType, long conversationId, String listener, boolean isPinned, boolean isMuted, String extra) {
        this.controller = controller;
        this.targetId = chatType;
        this.conversationId = conversationId;
        this.listener = listener;
        this.isPinned = isPinned;
        this.isMuted = isMuted;
        this.extra = extra;
    }

    @Override
    public final void run() {
        ChatController.openConversation(this.targetId, this.conversationId, this.listener, this.isPinned, this.isMuted, this.extra);
    }
}
