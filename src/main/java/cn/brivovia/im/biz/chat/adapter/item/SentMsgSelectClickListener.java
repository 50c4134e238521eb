/*
 * Works on ChatMessage's multi-select flag for a sent message. The flag is the stored state; the
 * checkbox is only written from it, never read.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * 切换消息的选中状态，并同步checkBox
 */
final class SentMsgSelectClickListener implements View.OnClickListener {

    final SentMsgChatItem item;
    final ChatMessage message;
    final SentMsgChatItem.SentMsgViewHolder holder;

    /**
     * Captures one message and holder pair. A holder rebound to another message needs a new
     * listener, or clicks keep changing the old message.
     */
    SentMsgSelectClickListener(SentMsgChatItem item, ChatMessage message, SentMsgChatItem.SentMsgViewHolder holder) {
        this.item = item;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (message.isMultiSelectState()) {
            message.setMultiSelectState(false);
            holder.checkBox.setChecked(false);
        } else {
            message.setMultiSelectState(true);
            holder.checkBox.setChecked(true);
        }
    }
}
