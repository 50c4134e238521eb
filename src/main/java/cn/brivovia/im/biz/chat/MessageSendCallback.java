/*
 * Reports the outcome of sending one chat message back to the panel. On success or failure it
 * merges the returned info into the displayed message and refreshes the list. A failure also
 * raises a notification while the panel is in the background, then passes the error code and
 * message to the panel.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.push.model.message.MessageInfo;

final class MessageSendCallback implements cn.brivovia.im.core.base.MessageSendCallback {
    final ChatPanel owner;
    final ChatMessage message;

    MessageSendCallback(ChatPanel chatPanel, ChatMessage chatMessage) {
        this.owner = chatPanel;
        this.message = chatMessage;
    }

    @Override
    public final void onMessageSendSuccess(MessageInfo info) {
        // Merging is skipped when the returned info is the very same object as the message.
        if (this.message != info) {
            this.message.merge(info);
        }
        this.owner.refreshMessages();
    }

    @Override
    public final void onMessageSendFailed(MessageInfo info, int errorCode, String errorMsg) {
        if (this.message != info) {
            this.message.merge(info);
        }
        this.owner.refreshMessages();
        if (!this.owner.foreground) {
            ChatController.getInstance(this.owner.context).sendMessageFailNotification(info.getBizType(), info.getTargetId());
        }
        this.owner.onSendMessageFailed(info, errorCode, errorMsg);
    }
}
