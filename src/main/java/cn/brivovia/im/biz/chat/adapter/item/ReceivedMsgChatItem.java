/*
 * Binds the shared parts of every received message and leaves the content views to subclasses. A
 * subclass's bindViewHolder calls the final overload here, which asks one of three lazily made
 * binders to load sender data when the message has no tag yet, then shows avatar, nickname, group
 * title and checkbox. setSelectState switches a row into and out of multi-select, and recycle
 * releases whichever binders were made.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayout;
import cn.brivovia.im.biz.chat.adapter.annotation.ItemLayouts;
import cn.brivovia.im.biz.chat.adapter.item.message.GroupMemberBinder;
import cn.brivovia.im.biz.chat.adapter.item.message.GroupTitleUtils;
import cn.brivovia.im.biz.chat.adapter.item.message.PublicAccountBinder;
import cn.brivovia.im.biz.chat.adapter.item.message.UserMessageBinder;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * A message from someone else: the sender's avatar and name on the left, loaded from the user
 * cache, in a group chat from the group's member cache. The content layout goes into
 * R.id.layout_content.
 */
@ItemLayouts({
        @ItemLayout(layout = R.layout.im_chat_list_item_received, theme = "cn.brivovia.im.THEME_DEFAULT")
})
public abstract class ReceivedMsgChatItem extends ChatItem<ChatItem.ViewHolder> implements View.OnClickListener {

    // Kept for the item's life so later messages reuse them; recycle releases them.
    private UserMessageBinder userBinder;
    private GroupMemberBinder memberBinder;
    private PublicAccountBinder accountBinder;

    /** Binds the parts all received messages share. */
    final void bindViewHolder(ReceivedMsgViewHolder holder, ChatMessage msg) {
        // A null tag means no sender data is attached yet, so the binder for the chat type is
        // asked to load it; once a tag is set no binder runs.
        if (msg.getTag() == null && msg.getBizType() == ChatTypes.ChatType.GroupChat.code) {
            if (memberBinder == null) {
                memberBinder = new GroupMemberBinder(this);
            }
            memberBinder.bind(msg);
        } else if (msg.getTag() == null && msg.getBizType() == ChatTypes.ChatType.PublicAccount.code) {
            if (accountBinder == null) {
                accountBinder = new PublicAccountBinder(this);
            }
            accountBinder.bind(msg);
        } else if (msg.getTag() == null) {
            if (userBinder == null) {
                userBinder = new UserMessageBinder(this);
            }
            userBinder.bind(msg);
        }
        // Avatar and nickname come from the message itself whatever branch ran above; the avatar
        // carries the message as its tag for the click handler.
        ImageLoadHelper.displayImage(holder.avatarView, msg.getLogoUrl());
        holder.avatarView.setTag(msg);
        holder.avatarView.setOnClickListener(this);
        // Name and title views may be absent from a layout, but the checkbox is used without a
        // null check and so must exist.
        if (holder.nameView != null) {
            holder.nameView.setText(msg.getNickname());
        }
        if (holder.titleView != null) {
            holder.titleView.setTag(msg);
            // Only a GroupMemberInfo tag gives a group title; any other tag hides the view so a
            // reused row keeps no stale title.
            if (msg.getTag() instanceof GroupMemberInfo) {
                GroupTitleUtils.bindGroupTitle(holder.titleView, msg, (GroupMemberInfo) msg.getTag());
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
        }
        holder.checkBox.setChecked(msg.isMultiSelectState());
        // A fresh listener per bind holds the current message and holder.
        holder.checkBox.setOnClickListener(new ReceivedMsgCheckClickListener(this, msg, holder));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v);
        }
    }

    @Override
    public void setSelectState(ViewHolder h, boolean selected, ChatMessage msg) {
        ReceivedMsgViewHolder holder = (ReceivedMsgViewHolder) h;
        holder.checkBox.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(msg.isMultiSelectState());
        // Outside select mode the root listener is removed rather than left over from an earlier
        // selection.
        holder.rootView.setOnClickListener(selected ? new ReceivedMsgSelectClickListener(this, msg, holder) : null);
    }

    @Override
    public void recycle() {
        if (userBinder != null) {
            userBinder.release();
        }
        if (memberBinder != null) {
            memberBinder.release();
        }
        if (accountBinder != null) {
            accountBinder.release();
        }
    }

    abstract static class ReceivedMsgViewHolder extends ViewHolder {
        View rootView;
        NGImageView avatarView;
        TextView nameView;
        TextView titleView;
        CheckBox checkBox;

        ReceivedMsgViewHolder(View itemView, ChatMessage msg) {
            rootView = itemView;
            avatarView = (NGImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_group_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            // Called last, after the shared views are found, so subclasses fill their own fields
            // here, during the super constructor.
            findViews(itemView);
        }

        abstract void findViews(View rootView);
    }
}
