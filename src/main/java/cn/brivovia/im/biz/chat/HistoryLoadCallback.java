package cn.brivovia.im.biz.chat;

import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.List;

final class HistoryLoadCallback implements MessageCallback {

    final ChatMessageLoader loader;

    final List pending;

    HistoryLoadCallback(ChatMessageLoader loader, List pending) {
        this.loader = loader;
        this.pending = pending;
    }

    @Override
    public final void onMessagesLoaded(int dataType, long talkId, int offset, int batch, List<MessageInfo> messageList) {
        // Cleared before merging, so another history request can start while the merge runs.
        this.loader.loading = false;
        // Filtering and conversion run as a background-priority task.
        TaskExecutor.execute(new MergeHistoryTask(this.loader, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, messageList, this.pending));
    }
}
