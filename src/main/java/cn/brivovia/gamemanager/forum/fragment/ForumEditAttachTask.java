/*
 * Queued priority task that hands a prepared attachment list to the edit fragment's
 * addAttachments, reaching the fragment through the callback's outter reference, when the executor
 * runs it.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.task.PriorityTask;

import java.util.ArrayList;

/**
 * 附件添加任务
 */
final class ForumEditAttachTask extends PriorityTask {
    final ForumEditFragment.AttachmentCallback owner;
    final ArrayList list;

    ForumEditAttachTask(ForumEditFragment.AttachmentCallback owner, String name, int priority, ArrayList list) {
        super(name, priority);
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        owner.outter.addAttachments(list);
    }
}
