package cn.brivovia.im.biz.chat;

import cn.brivovia.library.task.PriorityTask;

import java.util.List;

final class ApplyHistoryTask extends PriorityTask {

    final ChatMessageLoader loader;

    final List messages;

    final List converted;

    final List pending;

    ApplyHistoryTask(ChatMessageLoader loader, int priority, List messages, List converted, List pending) {
        super(priority);
        this.loader = loader;
        this.messages = messages;
        this.converted = converted;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // An empty result keeps the previous preloaded lists. The pending messages are marked read
        // either way.
        if (this.messages.size() > 0) {
            this.loader.messageInfos = this.messages;
            this.loader.chatMessages = this.converted;
        }
        this.loader.notifyMessagesChanged(this.pending);
    }
}
