/*
 * Builds the placeholder message that marks where unread messages begin, carrying a localized
 * label as its content.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.lt.R;

/**
 * 未读消息分隔条
 * 
 */
public final class UnreadDividerFactory {

    public static ChatMessage createUnreadDivider(Context context) {
        ChatMessage nonReadDivider = new ChatMessage();
        // It uses the same index and owner flag as TimeDividerFactory's divider; only content,
        // content type and message state differ.
        nonReadDivider.setIndex(Integer.MAX_VALUE);
        nonReadDivider.setContent(context.getString(R.string.im_chat_non_read_message_divider_label));
        nonReadDivider.setOwner(true);
        nonReadDivider.setContentType(8);
        nonReadDivider.setMessageState(1024);
        return nonReadDivider;
    }
}
