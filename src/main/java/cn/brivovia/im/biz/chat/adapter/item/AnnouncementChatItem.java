/*
 * Shows a group announcement as one block of linked text. The holder finds the content text view,
 * and each bind passes the message content, the link color and this item's tag listener to
 * TextLinkifier.linkifyAndSetText. Selection and recycling need no work, so both are empty.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.TextLinkifier;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;

/**
 * A group announcement in the chat; its tagged links name a group.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_announcement, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class AnnouncementChatItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new AnnouncementViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        AnnouncementViewHolder holder = (AnnouncementViewHolder) h;
        int color = holder.textView.getResources().getColor(R.color.im_chat_link_color);
        // The number listener is null, so unlike the rich text item no number callback is handed
        // over.
        TextLinkifier.linkifyAndSetText(holder.textView, msg.getContent(), color, listenerSpan, null);
    }

    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    // Built once with this item and reused by every row it binds.
    private final AnnouncementTagListener listenerSpan = new AnnouncementTagListener(this);

    final class AnnouncementViewHolder extends ViewHolder {
        TextView textView;

        AnnouncementViewHolder(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
