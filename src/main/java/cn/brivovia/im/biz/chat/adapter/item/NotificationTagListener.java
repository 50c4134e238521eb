/*
 * Turns a link click in a notification item into an item click on its text view, with the clicked
 * group id stored as that view's plain tag.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

final class NotificationTagListener implements LinkSpan.OnLinkClickListener {

    final NotificationChatItem item;

    NotificationTagListener(NotificationChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String groupId) {
        NotificationChatItem.NotificationViewHolder holder = (NotificationChatItem.NotificationViewHolder) item.holder;
        // The tag is set before the callback so the listener can read the id with getTag().
        holder.textView.setTag(groupId);
        if (item.listener != null) {
            item.listener.onItemClick(holder.textView);
        }
    }
}
