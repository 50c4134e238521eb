/*
 * Displays a divider row labelled with the message content. It declares a layout for the default
 * theme only, so inflateView falls back to that layout for any other theme.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.lt.R;

/**
 * 未读消息分隔线item
 */
@ItemLayouts(
        @ItemLayout(layout = R.layout.im_chat_list_item_divider, theme = "cn.brivovia.im.THEME_DEFAULT")
)
public class UnReadDividerChatItem extends ChatItem {

    @Override
    public final ViewHolder createViewHolder(View itemView, ChatMessage msg) {
        return new DividerViewHolder(itemView);
    }

    @Override
    public final void bindViewHolder(ViewHolder h, ChatMessage msg) {
        DividerViewHolder holder = (DividerViewHolder) h;

        int msgState = msg.getMessageState();
        /* 只有该状态的消息才显示分隔线 */
        if (msgState == 1024) {
            // With state 1024 the label is the message content. Other states use GONE rather than
            // INVISIBLE, so the row takes no space in the list.
            holder.labelView.setText(msg.getContent());
            holder.rootView.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setSelectState(ViewHolder holder, boolean selected, ChatMessage msg) {
    }

    @Override
    public final void recycle() {
    }

    final class DividerViewHolder extends ViewHolder {

        View rootView;
        TextView labelView;

        DividerViewHolder(View rootView) {
            // This rootView is the layout_item_root child found in the inflated view, not the view
            // passed in, and it is the view that gets hidden.
            this.rootView = rootView.findViewById(R.id.layout_item_root);
            labelView = (TextView) rootView.findViewById(R.id.tv_divider_label);
        }
    }
}
