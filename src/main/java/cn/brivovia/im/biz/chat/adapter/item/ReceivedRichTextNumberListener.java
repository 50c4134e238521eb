/*
 * Handles a phone-number span click in a received rich-text item. Unless clicks are suppressed, it
 * stores the number under a keyed tag on the text view and hands the view to the item's number
 * handler.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

import jiuyou.lt.R;

final class ReceivedRichTextNumberListener implements LinkSpan.OnLinkClickListener {

    final ReceivedRichTextChatItem item;

    ReceivedRichTextNumberListener(ReceivedRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String number) {

        if (item.suppressSpanClick) {
            /* 忽略这一次点击 */
            item.onSuppressedSpanClick();
            return;
        }

        ReceivedRichTextChatItem.ReceivedRichTextViewHolder holder = (ReceivedRichTextChatItem.ReceivedRichTextViewHolder) item.holder;
        holder.textView.setTag(R.id.im_chat_text_item_number_span, number);
        // Clears the plain tag, where group-id clicks keep their id, so the handler sees only the
        // number.
        holder.textView.setTag(null);
        item.onNumberSpanClick(holder.textView);
    }
}
