package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.List;

final class MergeHistoryTask extends PriorityTask {

    final ChatMessageLoader loader;

    final List messages;

    final List pending;

    MergeHistoryTask(ChatMessageLoader loader, int priority, TaskPriorityLevel subPriority, List messages, List pending) {
        super(priority, subPriority);
        this.loader = loader;
        this.messages = messages;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // Removes the pending messages from the loaded list itself, not from a copy.
        this.messages.removeAll(this.pending);

        List<ChatMessage> result = new ArrayList<ChatMessage>(this.messages.size());
        this.loader.convertMessages(result, this.messages, this.messages.size());

        // Hands both lists to ApplyHistoryTask with UI priority.
        TaskExecutor.post(new ApplyHistoryTask(this.loader, TaskPriority.UI, this.messages, result, this.pending));
    }
}
