/*
 * Opens the chat that a share targeted, reading chatType and chatId from the owning
 * ShareConfirmFragment at run time and passing the refer "share".
 */
package cn.brivovia.im.biz.share;

import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.task.PriorityTask;

final class SendMessageTask extends PriorityTask {
    final ShareConfirmFragment owner;

    SendMessageTask(ShareConfirmFragment fragment, String name, int taskPriority) {
        super(name, taskPriority);
        owner = fragment;
    }

    @Override
    public final void run() {
        // chatType is stored as a code and is turned into a ChatType enum by fromCode just before
        // the call.
        ChatController.getInstance(owner.getContext()).openChat(ChatTypes.ChatType.fromCode(owner.chatType), owner.chatId, true, "share");
    }
}
