/*
 * Prioritized task that sends msg_share_submit through the framework navigator for the
 * ShareConfirmFragment flow; ShareSubmitRunnable sends the same message.
 */
package cn.brivovia.im.biz.share;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;

final class ShareSubmitTask extends PriorityTask {
    final ShareConfirmFragment owner;

    ShareSubmitTask(ShareConfirmFragment fragment, String name, int taskPriority) {
        super(name, taskPriority);
        this.owner = fragment;
    }

    @Override
    public final void run() {
        Framework.getInstance().getNavigator().sendMessage("msg_share_submit");
    }
}
