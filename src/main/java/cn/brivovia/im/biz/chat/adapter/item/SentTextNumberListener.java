/*
 * Handles a phone-number span click in a sent text item by tagging the text view with the number
 * and calling the item's number handler.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

import jiuyou.lt.R;

final class SentTextNumberListener implements LinkSpan.OnLinkClickListener {

    final SentTextMsgChatItem item;

    SentTextNumberListener(SentTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String number) {

        // Clearing the flag here means only the first span click after suppression is dropped.
        if (item.suppressSpanClick) {
            /* 忽略这一次点击 */
            item.suppressSpanClick = false;
            return;
        }

        SentTextMsgChatItem.SentTextMsgViewHolder holder = (SentTextMsgChatItem.SentTextMsgViewHolder) item.holder;
        holder.textView.setTag(R.id.im_chat_text_item_number_span, number);
        // Clears the URL tag so the handler sees only the number.
        holder.textView.setTag(R.id.im_chat_text_item_url_span, null);
        item.onNumberSpanClick(holder.textView);
    }
}
