/*
 * On each click, flips the multi-select flag of one received message and sets the holder's
 * checkbox to the new value, so the box mirrors the flag stored on the message.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class ReceivedMsgCheckClickListener implements View.OnClickListener {

    final ReceivedMsgChatItem item;
    final ChatMessage message;
    final ReceivedMsgChatItem.ReceivedMsgViewHolder holder;

    /**
     * The message and holder are fixed here, so each listener serves one message shown in one
     * holder.
     */
    ReceivedMsgCheckClickListener(ReceivedMsgChatItem item, ChatMessage message, ReceivedMsgChatItem.ReceivedMsgViewHolder holder) {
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
