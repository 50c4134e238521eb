/*
 * Receives a yes/no result from a group data callback and resends the stored chat message through
 * the sender's panel only when the result is true.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;

final class ConfirmCallback implements GroupDataCallback {
    final ChatPanel.MessageSender owner;
    final ChatMessage message;

    ConfirmCallback(ChatPanel.MessageSender messageSender, ChatMessage chatMessage) {
        this.owner = messageSender;
        this.message = chatMessage;
    }

    @Override
    public final void onResult(Object data) {
        // The data must be a Boolean, because the cast and unboxing run before the check.
        if (((Boolean) data).booleanValue()) {
            ChatPanel.resendMessage(this.owner.panel, this.message);
        }
    }
}
