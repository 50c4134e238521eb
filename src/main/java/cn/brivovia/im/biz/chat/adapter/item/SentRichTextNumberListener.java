/*
 * Handles a phone-number span click in a sent rich-text item. Unless suppressed, it stores the
 * number under a keyed tag on the text view and passes the view to the item's number handler.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

import jiuyou.lt.R;

final class SentRichTextNumberListener implements LinkSpan.OnLinkClickListener {

    final SentRichTextChatItem item;

    SentRichTextNumberListener(SentRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String number) {

        if (item.suppressSpanClick) {
            /* 忽略这一次点击 */
            item.onSuppressedSpanClick();
            return;
        }

        SentRichTextChatItem.SentRichTextViewHolder holder = (SentRichTextChatItem.SentRichTextViewHolder) item.holder;
        holder.textView.setTag(R.id.im_chat_text_item_number_span, number);
        // Clears the plain tag, used for group ids, so the handler sees only the number.
        holder.textView.setTag(null);
        item.onNumberSpanClick(holder.textView);
    }
}
