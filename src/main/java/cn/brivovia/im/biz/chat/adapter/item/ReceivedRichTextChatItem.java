package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.TextLinkifier;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;

/**
 * A rich text from someone else: its tagged links name a group.
 */
@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_received_text_content, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class ReceivedRichTextChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

    /** Set by a long click so that the link under the finger does not open as well. */
    boolean suppressSpanClick;

    private final ReceivedRichTextTagListener linkListener = new ReceivedRichTextTagListener(this);

    private final ReceivedRichTextNumberListener numberListener = new ReceivedRichTextNumberListener(this);

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new ReceivedRichTextViewHolder(itemView, msg);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        ReceivedRichTextViewHolder holder = (ReceivedRichTextViewHolder) h;
        bindViewHolder((ReceivedMsgViewHolder) holder, msg);
        suppressSpanClick = false;
        TextLinkifier.linkifyAndSetText(holder.textView, msg.getContent(),
                holder.textView.getResources().getColor(R.color.im_chat_link_color), linkListener, numberListener);
        holder.textView.setTag(R.id.im_chat_text_item_message, msg);
        holder.textView.setOnLongClickListener(this);
        holder.textView.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        suppressSpanClick = true;
        if (listener != null) {
            listener.onItemLongClick(v);
        }
        return true;
    }

    /** A link was clicked right after a long click: only the flag is reset. */
    final void onSuppressedSpanClick() {
        suppressSpanClick = false;
    }

    /** The number is in the view's tag R.id.im_chat_text_item_number_span. */
    final void onNumberSpanClick(View view) {
        if (listener != null) {
            listener.onItemClick(view);
        }
    }

    static final class ReceivedRichTextViewHolder extends ReceivedMsgViewHolder {
        TextView textView;

        ReceivedRichTextViewHolder(View itemView, ChatMessage msg) {
            super(itemView, msg);
        }

        @Override
        final void findViews(View rootView) {
            textView = (TextView) rootView.findViewById(R.id.tv_content);
        }
    }
}
