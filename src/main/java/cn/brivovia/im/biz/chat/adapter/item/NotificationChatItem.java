/*
 * Shows a notice as linked text whose wording depends on who reads it. bindViewHolder picks the
 * text, then hands it with the link color and this item's tag listener to
 * TextLinkifier.linkifyAndSetText. Selection and recycling are no-ops.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.TextLinkifier;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;
import cn.brivovia.im.biz.chat.codec.OwnerNoticeCodec;
import cn.brivovia.im.push.config.Configuration;

/**
 * A notice in the chat, worded for the user it concerns or for the others; its tagged links name a group.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_notification, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class NotificationChatItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new NotificationViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        NotificationViewHolder holder = (NotificationViewHolder) h;
        Object info = msg.getMessageContentInfo();
        // Plain messages keep their raw content; a null content info fails the instanceof check
        // below and keeps it too.
        String text = msg.getContent();
        if (info instanceof OwnerNoticeCodec.OwnerNotice) {
            OwnerNoticeCodec.OwnerNotice notice = (OwnerNoticeCodec.OwnerNotice) info;
            // Compares the notice owner to the signed-in uid: with ownerId 42 and myUid 42 the
            // reader sees toOwner, with myUid 7 toOther.
            text = notice.ownerId == Configuration.myUid ? notice.toOwner : notice.toOther;
        }
        int color = holder.textView.getResources().getColor(R.color.im_chat_link_color);
        TextLinkifier.linkifyAndSetText(holder.textView, text, color, listenerSpan, null);
    }

    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    // Built once with this item and shared by every row it binds.
    private final NotificationTagListener listenerSpan = new NotificationTagListener(this);

    final class NotificationViewHolder extends ViewHolder {
        TextView textView;

        NotificationViewHolder(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
