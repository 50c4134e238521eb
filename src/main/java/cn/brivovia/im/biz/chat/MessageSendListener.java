/*
 * Brings a chat panel up to date when a message send ends. Both outcomes merge the returned
 * MessageInfo into the held message and refresh the list. A failure also refreshes the
 * conversation while the panel is not destroyed, then calls onSendFailed with the error.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.base.MessageSendCallback;
import cn.brivovia.im.push.model.message.MessageInfo;

final class MessageSendListener implements MessageSendCallback {
    final ChatPanel fragment;
    final ChatMessage message;

    MessageSendListener(ChatPanel chatfragment, ChatMessage chatmessage) {
        this.fragment = chatfragment;
        this.message = chatmessage;
    }

    @Override
    public final void onMessageSendSuccess(MessageInfo msg) {
        // Compares references, so merging is skipped only when the callback returns the very same
        // object.
        if (this.message != msg) {
            this.message.merge(msg);
        }
        this.fragment.refreshMessageList();
    }

    @Override
    public final void onMessageSendFailed(MessageInfo msg, int errCode, String errMsg) {
        if (this.message != msg) {
            this.message.merge(msg);
        }
        this.fragment.refreshMessageList();
        if (!this.fragment.destroyed) {
            ChatController.getInstance(this.fragment.context).refreshConversation(msg.getBizType(), msg.getTargetId());
        }
        this.fragment.onSendFailed(msg, errCode, errMsg);
    }
}
