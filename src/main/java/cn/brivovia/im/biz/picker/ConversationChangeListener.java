package cn.brivovia.im.biz.picker;

import cn.brivovia.im.core.base.Filter;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;

/**
 * The recent conversations a message can be sent to: single and group chats, and the folded
 * entries that open their own picker.
 */
final class ConversationChangeListener implements Filter<ConversationInfo> {
    final ContactPickerFragment fragment;

    ConversationChangeListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean test(ConversationInfo value) {
        return value != null && (value.getBizType() == ChatTypes.ChatType.SingleChat.code
                || value.getBizType() == ChatTypes.ChatType.GroupChat.code || value.hasFlag(32));
    }
}
