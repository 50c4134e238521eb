/*
 * Base for rows of messages the user sent; it binds the parts they all share before each subclass
 * fills its own content. The SentMsgViewHolder constructor looks up the avatar, progress view,
 * failed mark and check box, then calls findViews for the subclass's content views. Each
 * subclass's bindViewHolder casts its holder so that it calls the shared bindViewHolder here.
 * Clicks on these parts go to onClick, which hands the view to the item listener, and the view's
 * tag carries the message.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * A message the user sent: the avatar on the right, a progress view while sending and a failed
 * mark to resend it. The content layout goes into R.id.layout_content.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_sent, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public abstract class SentMsgChatItem extends ChatItem<ChatItem.ViewHolder> implements View.OnClickListener {

    /** Binds the parts all sent messages share. */
    final void bindViewHolder(SentMsgViewHolder holder, ChatMessage msg) {
        // The avatar may be absent from the layout, so a missing view is skipped rather than
        // bound.
        if (holder.avatarView != null) {
            ImageLoadHelper.displayImage(holder.avatarView, msg.getLogoUrl());
            holder.avatarView.setTag(msg);
            holder.avatarView.setOnClickListener(this);
        }
        // 256 sending, 768 failed
        int state = msg.getMessageState();
        holder.progressView.setVisibility(state == 256 ? View.VISIBLE : View.GONE);
        holder.failView.setVisibility(state == 768 ? View.VISIBLE : View.GONE);
        holder.failView.setTag(msg);
        holder.failView.setOnClickListener(this);
        holder.checkBox.setChecked(msg.isMultiSelectState());
        // A new check box listener is made on each bind because it carries this row's message and
        // holder.
        holder.checkBox.setOnClickListener(new SentMsgCheckClickListener(this, msg, holder));
        // Bind clears the row click. A row in selection mode gets its select listener back only
        // through setSelectState.
        holder.rootView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v);
        }
    }

    @Override
    public void setSelectState(ViewHolder h, boolean selected, ChatMessage msg) {
        SentMsgViewHolder holder = (SentMsgViewHolder) h;
        // selected means selection mode is on: the box shows and a tap anywhere on the row goes to
        // the select listener. When it is off, the box hides and the row click is removed.
        holder.checkBox.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(msg.isMultiSelectState());
        holder.rootView.setOnClickListener(selected ? new SentMsgSelectClickListener(this, msg, holder) : null);
    }

    @Override
    public void recycle() {
    }

    abstract static class SentMsgViewHolder extends ViewHolder {
        View rootView;
        NGImageView avatarView;
        View progressView;
        View failView;
        CheckBox checkBox;

        SentMsgViewHolder(View itemView, ChatMessage msg) {
            rootView = itemView;
            avatarView = (NGImageView) itemView.findViewById(R.id.iv_avatar);
            progressView = itemView.findViewById(R.id.pb_sending);
            failView = itemView.findViewById(R.id.iv_send_fail);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            // This runs from the constructor, before subclass field initializers. Subclass fields
            // assigned in findViews must therefore have no initializers, or they would be reset to
            // null afterwards.
            findViews(itemView);
        }

        abstract void findViews(View rootView);
    }
}
