/*
 * Shows a public account card with one picture. bindViewHolder reads the CardItem of the decoded
 * CardContent into title, summary, footer and thumbnail, and stores the message and url in the
 * card view's tags. It uses the same card layout as the text-only item, and its click and long
 * click listeners, shared by all rows, pass the card view to the item listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;
import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.NGImageView;

/**
 * A public account message with one picture; a click opens its url.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_pa_card, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class PublicAccountChatSingleImageItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new CardViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        CardViewHolder holder = (CardViewHolder) h;
        CardContentCodec.CardContent card = (CardContentCodec.CardContent) msg.getMessageContentInfo();
        // Reads card.item, where the text-only card reads card.single; a CardContent without an
        // item leaves every field empty but the summary.
        CardContentCodec.CardItem item = card != null ? card.item : null;
        holder.titleView.setText(item != null ? item.title : null);
        // Falls back to the raw content, so an undecoded card still shows its message text.
        holder.summaryView.setText(item != null ? item.summary : msg.getContent());
        holder.footerView.setText(item != null ? item.footerContent : null);
        // Set visible on every bind because the text-only item hides this view in the same layout.
        holder.thumbView.setVisibility(View.VISIBLE);
        ImageLoadHelper.displayImage(holder.thumbView, item != null ? item.thumb : null);
        holder.cardView.setTag(msg);
        // The url sits under its own tag key beside the message in the default tag, so a handler
        // reading the view finds both.
        holder.cardView.setTag(R.id.im_chat_text_item_url_span, item != null ? item.url : null);
        holder.cardView.setOnClickListener(clickListener);
        holder.cardView.setOnLongClickListener(longClickListener);
    }

    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v);
            }
            // Consumes the long click so the click listener does not fire after it.
            return true;
        }
    };

    final class CardViewHolder extends ViewHolder {
        View cardView;
        TextView titleView;
        TextView summaryView;
        TextView footerView;
        NGImageView thumbView;

        CardViewHolder(View rootView) {
            cardView = rootView.findViewById(R.id.layout_card);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            summaryView = (TextView) rootView.findViewById(R.id.tv_summary);
            footerView = (TextView) rootView.findViewById(R.id.tv_footer);
            thumbView = (NGImageView) rootView.findViewById(R.id.iv_thumb);
        }
    }
}
