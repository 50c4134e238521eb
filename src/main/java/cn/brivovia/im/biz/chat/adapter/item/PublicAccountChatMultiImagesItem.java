/*
 * Shows a public account card with a head and a nested list. bindViewHolder fills the head's title
 * and picture from the CardMulti of the decoded CardContent, tags the head with the message and
 * its url, and feeds the items to the holder's PublicAccountInnerAdapter. Each holder owns its
 * list view and adapter, built once in the constructor, and each bind only swaps the adapter's
 * items.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.adapter.item.publicaccount.PublicAccountInnerAdapter;
import cn.brivovia.im.biz.chat.codec.CardContentCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * A public account message with a head picture and a list of items, each with its own url.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_pa_multi, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public class PublicAccountChatMultiImagesItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new MultiViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        MultiViewHolder holder = (MultiViewHolder) h;
        CardContentCodec.CardContent card = (CardContentCodec.CardContent) msg.getMessageContentInfo();
        CardContentCodec.CardMulti multi = card != null ? card.multi : null;
        holder.titleView.setText(multi != null ? multi.title : null);
        ImageLoadHelper.displayImage(holder.thumbView, multi != null ? multi.thumb : null);
        holder.headView.setTag(msg);
        holder.headView.setTag(R.id.im_chat_text_item_url_span, multi != null ? multi.url : null);
        // A new click listener is made on every bind; it passes the head view, which carries the
        // message and url tags, to the item listener.
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        holder.headView.setOnLongClickListener(new PublicAccountLongClickListener(this));
        // An empty list instead of null keeps the adapter usable and clears the rows left from a
        // message bound earlier to a reused holder.
        holder.adapter.items = multi != null && multi.items != null ? multi.items : new ArrayList<CardContentCodec.CardItem>();
        // Needed because items was replaced directly; without it the list keeps showing the old
        // rows.
        holder.adapter.notifyDataSetChanged();
        // Long clicks on the inner rows go to their own listener built with this item, apart from
        // the head's.
        holder.listView.setOnItemLongClickListener(new PublicAccountItemLongClickListener(this));
    }

    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    final class MultiViewHolder extends ViewHolder {
        View headView;
        TextView titleView;
        NGImageView thumbView;
        ListView listView;
        PublicAccountInnerAdapter adapter;

        MultiViewHolder(View rootView) {
            headView = rootView.findViewById(R.id.layout_card);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            thumbView = (NGImageView) rootView.findViewById(R.id.iv_thumb);
            listView = (ListView) rootView.findViewById(R.id.lv_items);
            adapter = new PublicAccountInnerAdapter(rootView.getContext());
            listView.setAdapter(adapter);
        }
    }
}
