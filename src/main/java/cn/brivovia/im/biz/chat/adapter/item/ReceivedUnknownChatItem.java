/*
 * Shows a message whose type has no dedicated row: a fixed string resource, linkified in the link
 * colour, with its links handled by a listener built around this item. It extends ChatItem
 * directly and binds only this one text view. Its select-state and recycle hooks do nothing, so
 * the row stays unchanged in multi-select mode.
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
 * A message of a kind this version cannot show: a hint whose link offers the update.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_unknown, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class ReceivedUnknownChatItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new ReceivedUnknownViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        ReceivedUnknownViewHolder holder = (ReceivedUnknownViewHolder) h;
        int color = holder.textView.getResources().getColor(R.color.im_chat_link_color);
        // The message itself is never read. Number spans get no listener because null is passed
        // for them.
        TextLinkifier.linkifyAndSetText(holder.textView, holder.textView.getResources().getString(R.string.im_chat_unknown_message), color, listenerSpan, null);
    }

    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    private final ReceivedUnknownTagListener listenerSpan = new ReceivedUnknownTagListener(this);

    // A non-static inner class, so each holder keeps a reference to the item that created it.
    final class ReceivedUnknownViewHolder extends ViewHolder {
        TextView textView;

        ReceivedUnknownViewHolder(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
