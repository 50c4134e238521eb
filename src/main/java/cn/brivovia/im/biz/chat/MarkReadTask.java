/*
 * Runs as a prioritized task that marks a batch of messages as read. It changes the state of each
 * message not owned by the current side in place. It then hands the changed messages to
 * IMManager's biz manager as one event. A null or empty batch, or one with only owned messages,
 * posts nothing.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.List;

final class MarkReadTask extends PriorityTask {
    final ChatMessageLoader owner;
    final List messages;

    MarkReadTask(ChatMessageLoader owner, int priority, TaskPriorityLevel taskPriority, List messagesList) {
        super(priority, taskPriority);
        this.owner = owner;
        messages = messagesList;
    }

    @Override
    public final void run() {
        if (messages != null && !messages.isEmpty()) {
            int size = messages.size();

            List<MessageInfo> infoList = new ArrayList<MessageInfo>(size);
            for (int i = 0; i < size; i++) {
                MessageInfo info = (MessageInfo) messages.get(i);
                // Owned messages are neither changed nor sent. The others get state 1280 set on
                // the same object, so holders of these MessageInfo instances see the change before
                // the event is processed.
                if (!info.isOwner()) {
                    info.setMessageState(1280);
                    infoList.add(info);
                }
            }

            // 提交已读状态更新请求
            if (infoList.size() > 0) {
                IMManager manager = IMManager.InstanceHolder.getInstance();
                if (infoList.size() == 0) {
                    LogProxy.w("IMManager", "Argument 'infoList' is null or empty.");
                } else {
                    // Event code 29 carries the whole filtered list in a single post rather than
                    // one event per message.
                    manager.bizManager.postEvent(
                    		29,
                            EventParams.obtain().withMessageList(infoList));
                }
            }
        }
    }
}
