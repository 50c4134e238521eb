/*
 * Turns a link click in an announcement item into an item click on its text view, with the clicked
 * group id stored as that view's plain tag.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import cn.brivovia.im.biz.chat.adapter.item.span.LinkSpan;

final class AnnouncementTagListener implements LinkSpan.OnLinkClickListener {

    final AnnouncementChatItem item;

    AnnouncementTagListener(AnnouncementChatItem item) {
        this.item = item;
    }

    @Override
    public final void onLinkClicked(String groupId) {
        AnnouncementChatItem.AnnouncementViewHolder holder = (AnnouncementChatItem.AnnouncementViewHolder) item.holder;
        holder.textView.setTag(groupId);
        // The tag is set before this call so the listener can read the id back with getTag().
        if (item.listener != null) {
            item.listener.onItemClick(holder.textView);
        }
    }
}
