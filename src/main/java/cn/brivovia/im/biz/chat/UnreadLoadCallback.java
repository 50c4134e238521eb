package cn.brivovia.im.biz.chat;

import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.List;

final class UnreadLoadCallback implements MessageCallback {

    final ChatMessageLoader loader;

    final List pending;

    UnreadLoadCallback(ChatMessageLoader loader, List pending) {
        this.loader = loader;
        this.pending = pending;
    }

    @Override
    public final void onMessagesLoaded(int dataType, long talkId, int offset, int batch, List<MessageInfo> messageList) {
        // Unlike HistoryLoadCallback, this leaves loader.loading unchanged. The merge runs with
        // background priority.
        TaskExecutor.execute(new MergeUnreadTask(this.loader, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, messageList, this.pending));
    }
}
