/*
 * A prioritised task that refreshes the upgrade list after a download request returns. It reaches
 * the fragment through its listener's UpgradeStatTask. When that task recorded both a holder and a
 * status view, it marks the row as updating, then redraws the whole adapter.
 */
package cn.brivovia.gamemanager.download.fragment;

import cn.brivovia.library.task.PriorityTask;

final class RefreshAdapterTask extends PriorityTask {
    final UpgradeStatResultListener parentTask;

    RefreshAdapterTask(UpgradeStatResultListener parentTask, String name, int priority) {
        super(name, priority);
        this.parentTask = parentTask;
    }

    @Override
    public final void run() {
        if (parentTask.task.holder != null
                && parentTask.task.statusView != null) {
            parentTask.task.fragment.setItemUpdating(parentTask.task.holder, true);
        }
        parentTask.task.fragment.adapter.notifyDataSetChanged();
    }
}
