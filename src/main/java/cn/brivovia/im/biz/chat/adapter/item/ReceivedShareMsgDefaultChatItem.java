/*
 * Shows a received shared link or card: the row's content area holds a card with a title, a
 * summary and a thumbnail, filled from whichever decoded content the message carries.
 * createViewHolder builds a ShareViewHolder, whose findViews looks up the card's views.
 * bindViewHolder binds the parts common to received rows first, then the card. Clicks on the card
 * go to this item's onClick and long clicks to onLongClick, and the card's tag holds the message
 * so the shared listener can tell which one was touched.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemContentLayouts;
import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.im.biz.chat.codec.LinkContentCodec;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import jiuyou.lt.R;

/**
 * A shared link from someone else; a click opens its url.
 */
@ItemContentLayouts({
        @ItemContentLayout(containerId = R.id.layout_content, layout = R.layout.im_chat_list_item_share_content, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class ReceivedShareMsgDefaultChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new ShareViewHolder(itemView, msg);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        ShareViewHolder holder = (ShareViewHolder) h;
        // The cast selects the overload for received holders, which binds the parts all received
        // rows share, instead of this method.
        bindViewHolder((ReceivedMsgViewHolder) holder, msg);
        Object info = msg.getMessageContentInfo();
        // All three start null and are set again on every bind, so a recycled row never keeps the
        // text or picture of the message it showed before. Content of any other type, or a card
        // without a single entry, leaves the card blank.
        String title = null;
        String summary = null;
        String thumb = null;
        if (info instanceof LinkContentCodec.LinkContent) {
            LinkContentCodec.LinkContent link = (LinkContentCodec.LinkContent) info;
            title = link.title;
            summary = link.summary;
            thumb = link.thumb;
        } else if (info instanceof CardContentCodec.CardContent && ((CardContentCodec.CardContent) info).single != null) {
            CardContentCodec.CardSingle single = ((CardContentCodec.CardContent) info).single;
            title = single.title;
            summary = single.summary;
        }
        holder.titleView.setText(title);
        holder.summaryView.setText(summary);
        ImageLoadHelper.displayImage(holder.thumbView, thumb);
        holder.cardView.setTag(msg);
        holder.cardView.setOnClickListener(this);
        holder.cardView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v);
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    static final class ShareViewHolder extends ReceivedMsgViewHolder {
        View cardView;
        TextView titleView;
        TextView summaryView;
        NGImageView thumbView;

        ShareViewHolder(View itemView, ChatMessage msg) {
            super(itemView, msg);
        }

        @Override
        final void findViews(View rootView) {
            cardView = rootView.findViewById(R.id.layout_card);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            summaryView = (TextView) rootView.findViewById(R.id.tv_summary);
            thumbView = (NGImageView) rootView.findViewById(R.id.iv_thumb);
        }
    }
}
