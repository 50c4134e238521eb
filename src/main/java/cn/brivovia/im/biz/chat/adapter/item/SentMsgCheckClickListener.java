/*
 * On each click, flips the multi-select flag of one sent message and sets the holder's checkbox to
 * the new value, so the box mirrors the flag kept on the message.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class SentMsgCheckClickListener implements View.OnClickListener {

    final SentMsgChatItem item;
    final ChatMessage message;
    final SentMsgChatItem.SentMsgViewHolder holder;

    /**
     * Message and holder are fixed here, so each listener serves one message shown in one holder.
     */
    SentMsgCheckClickListener(SentMsgChatItem item, ChatMessage message, SentMsgChatItem.SentMsgViewHolder holder) {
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
