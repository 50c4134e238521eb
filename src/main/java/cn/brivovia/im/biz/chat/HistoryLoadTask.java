/*
 * Runs as a prioritized task that takes a loaded page of messages, stores it on the owning
 * ChatMessageLoader and, when needed, asks IMManager for more messages. The first message's index
 * becomes the owner's unreadIndex. A further load is requested only when the owner's loadedIndex
 * lies between zero and that index. The reply goes to a HistoryLoadCallback that holds the same
 * message list.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.List;

final class HistoryLoadTask extends PriorityTask {
    final ChatMessageLoader owner;
    final List extraMessages;
    final List messages;

    HistoryLoadTask(ChatMessageLoader owner, int priority, TaskPriorityLevel taskPriority, List messagesList, List extraMessagesList) {
        super(priority, taskPriority);
        this.owner = owner;
        messages = messagesList;
        extraMessages = extraMessagesList;
    }

    @Override
    public final void run() {
        // An empty page changes nothing on the owner and sends no request.
        if (messages.size() > 0) {
            owner.unreadIndex = ((MessageInfo) messages.get(0)).getIndex();
            owner.messageInfos = messages;
            owner.chatMessages = extraMessages;
            // Example: unreadIndex 50 and loadedIndex 40 request from index 49 with a count of 40
            // - 50 = -10. A loadedIndex below zero skips the request.
            if (owner.loadedIndex >= 0 && owner.loadedIndex < owner.unreadIndex) {
            	owner.loading = true;
                IMManager.InstanceHolder.getInstance().loadMessages(owner.host.getBizType(),
                		owner.host.targetId,
                        owner.unreadIndex - 1,
                        owner.loadedIndex - owner.unreadIndex, new HistoryLoadCallback(owner,
                        messages));
            }
        }
    }
}
