/*
 * Turns a link click in a received item of unknown type into an item click on its text view, with
 * the group id stored as that view's plain tag.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

final class ReceivedUnknownTagListener implements LinkSpan.OnLinkClickListener {

    final ReceivedUnknownChatItem item;

    ReceivedUnknownTagListener(ReceivedUnknownChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String groupId) {
        // Relies on inflateView having set item.holder to this holder type.
        ReceivedUnknownChatItem.ReceivedUnknownViewHolder holder = (ReceivedUnknownChatItem.ReceivedUnknownViewHolder) item.holder;
        holder.textView.setTag(groupId);
        if (item.listener != null) {
            item.listener.onItemClick(holder.textView);
        }
    }
}
