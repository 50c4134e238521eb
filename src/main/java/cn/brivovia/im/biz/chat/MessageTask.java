/*
 * Priority task, built by the panel's task factory with a name and a level, whose run reloads the
 * panel's message list.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.library.task.PriorityTask;

final class MessageTask extends PriorityTask {
    final ChatPanel.MessageTaskFactory owner;

    MessageTask(ChatPanel.MessageTaskFactory messageTaskFactory, String name, int level) {
        super(name, level);
        this.owner = messageTaskFactory;
    }

    @Override
    public final void run() {
        this.owner.panel.refreshMessages();
    }
}
