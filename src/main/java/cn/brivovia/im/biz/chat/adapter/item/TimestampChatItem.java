/*
 * Displays a message's timestamp as formatted chat time. It has a separate outer layout per theme
 * and no content layout, selection state or resources to release.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.DateFormatter;

import java.util.Date;

import jiuyou.lt.R;

/**
 * 时间戳item
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_timestamp, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemLayout(layout = R.layout.im_chat_list_item_timestamp_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public class TimestampChatItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new TimestampViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {

        TimestampViewHolder holder = (TimestampViewHolder) h;

        // new Date reads getTimestamp() as epoch milliseconds, and DateFormatter.formatChatTime
        // turns that into the shown text.
        String timeText = DateFormatter.formatChatTime(new Date(msg.getTimestamp()));
        holder.timestampView.setText(timeText);
    }

    // Empty because timestamp rows take no part in multi-select.
    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    // A non-static inner class, so each holder keeps a reference to its TimestampChatItem.
    final class TimestampViewHolder extends ViewHolder {

        TextView timestampView;

        TimestampViewHolder(View rootView) {
            timestampView = (TextView) rootView.findViewById(R.id.tv_timestamp);
        }
    }
}
