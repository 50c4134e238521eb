package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.adapter.item.message.UnreadDividerFactory;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.List;

final class MergeUnreadTask extends PriorityTask {

    final ChatMessageLoader loader;

    final List messages;

    final List pending;

    MergeUnreadTask(ChatMessageLoader loader, int priority, TaskPriorityLevel subPriority, List messages, List pending) {
        super(priority, subPriority);
        this.loader = loader;
        this.messages = messages;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // Drops the messages of the first page, so they do not appear again below the divider.
        this.messages.removeAll(this.pending);

        List<ChatMessage> result = new ArrayList<ChatMessage>(this.messages.size());
        // The unread divider comes first, before every converted message and its time divider.
        result.add(UnreadDividerFactory.createUnreadDivider(this.loader.context));
        this.loader.convertMessages(result, this.messages, this.messages.size());

        TaskExecutor.post(new HistoryLoadTask(this.loader, TaskPriority.UI, TaskPriorityLevel.HIGHER, this.messages, result));
    }
}
