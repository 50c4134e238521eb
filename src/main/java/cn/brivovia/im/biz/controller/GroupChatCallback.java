package cn.brivovia.im.biz.controller;

import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.Refreshable;
import cn.brivovia.im.type.ChatTypes;

/**
 * On flush, asks IMManager to refresh the group-chat conversation whose id is the notification's
 * groupId.
 */
final class GroupChatCallback implements Refreshable {
    final ChatController controller;
    final GroupNotification notification;

    GroupChatCallback(ChatController controller, GroupNotification notification) {
        this.controller = controller;
        this.notification = notification;
    }

    @Override
    public final void flush() {
        IMManager.InstanceHolder.getInstance().findConversation(ChatTypes.ChatType.GroupChat.code, notification.groupId);
    }
}
