/*
 * Handles a group-id span click in a received rich-text item. Unless clicks are suppressed, the id
 * becomes the text view's plain tag and the view goes to the item's listener as an item click.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

import jiuyou.lt.R;

final class ReceivedRichTextTagListener implements LinkSpan.OnLinkClickListener {

    final ReceivedRichTextChatItem item;

    ReceivedRichTextTagListener(ReceivedRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String groupId) {

        if (item.suppressSpanClick) {
            /* 忽略这一次点击 */
            item.onSuppressedSpanClick();
            return;
        }

        ReceivedRichTextChatItem.ReceivedRichTextViewHolder holder = (ReceivedRichTextChatItem.ReceivedRichTextViewHolder) item.holder;
        holder.textView.setTag(groupId);
        // Clears the number tag so a number left from an earlier span click is not read together
        // with this group id.
        holder.textView.setTag(R.id.im_chat_text_item_number_span, null);
        if (item.listener != null) {
            item.listener.onItemClick(holder.textView);
        }
    }
}
