/*
 * Handles a URL span click in a received text item by tagging the text view with the URL and
 * calling the item's URL handler.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

import jiuyou.lt.R;

final class ReceivedTextUrlListener implements LinkSpan.OnLinkClickListener {

    final ReceivedTextMsgChatItem item;

    ReceivedTextUrlListener(ReceivedTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String url) {

        // Clearing the flag here means only one span click is dropped.
        if (item.suppressSpanClick) {
            /* 忽略这一次点击 */
            item.suppressSpanClick = false;
            return;
        }

        ReceivedTextMsgChatItem.ReceivedTextMsgViewHolder holder = (ReceivedTextMsgChatItem.ReceivedTextMsgViewHolder) item.holder;
        holder.textView.setTag(R.id.im_chat_text_item_url_span, url);
        // Clears the number tag so the handler sees only the URL.
        holder.textView.setTag(R.id.im_chat_text_item_number_span, null);
        item.onUrlSpanClick(holder.textView);
    }
}
