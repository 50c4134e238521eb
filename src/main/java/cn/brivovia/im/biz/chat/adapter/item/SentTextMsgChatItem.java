/*
 * Shows a text message the user sent, with urls and numbers made into clickable spans in the link
 * colour by TextLinkifier. It binds the shared sent-row parts first, then the text, its message
 * tag and its click handlers. The span listeners are built once per item and reused for every row.
 * suppressSpanClick is raised by a long click and cleared on each bind. onUrlSpanClick and
 * onNumberSpanClick hand the span's view on to the item listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.TextLinkifier;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;

/**
 * A text message the user sent; urls and numbers in it are links.
 */
@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_sent_text_content, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class SentTextMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    /** Set by a long click so that the link under the finger does not open as well. */
    boolean suppressSpanClick;

    private final SentTextUrlListener linkListener = new SentTextUrlListener(this);

    private final SentTextNumberListener numberListener = new SentTextNumberListener(this);

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new SentTextMsgViewHolder(itemView, msg);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        SentTextMsgViewHolder holder = (SentTextMsgViewHolder) h;
        bindViewHolder((SentMsgViewHolder) holder, msg);
        // Reset here because the flag belongs to the item and is shared by all the rows it binds.
        suppressSpanClick = false;
        TextLinkifier.linkifyAndSetText(holder.textView, msg.getContent(),
                holder.textView.getResources().getColor(R.color.im_chat_link_color), linkListener, numberListener);
        // Stored under its own key so the url and number span tags can live on the same view.
        holder.textView.setTag(R.id.im_chat_text_item_message, msg);
        holder.textView.setOnLongClickListener(this);
        holder.textView.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Raised before the item listener runs. Returning true then consumes the press, so the
        // text view's click does not fire too.
        suppressSpanClick = true;
        if (listener != null) {
            listener.onItemLongClick(v);
        }
        return true;
    }

    /** The url is in the view's tag R.id.im_chat_text_item_url_span. */
    final void onUrlSpanClick(View view) {
        // Without a listener the span click is dropped.
        if (listener != null) {
            listener.onItemClick(view);
        }
    }

    /** The number is in the view's tag R.id.im_chat_text_item_number_span. */
    final void onNumberSpanClick(View view) {
        if (listener != null) {
            listener.onItemClick(view);
        }
    }

    static final class SentTextMsgViewHolder extends SentMsgViewHolder {
        TextView textView;

        SentTextMsgViewHolder(View itemView, ChatMessage msg) {
            super(itemView, msg);
        }

        @Override
        final void findViews(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
