package cn.brivovia.gamemanager.download.fragment;

import cn.brivovia.library.task.PriorityTask;

final class RefreshAdapterTask extends PriorityTask {
    final GameClickListener parentTask;

    RefreshAdapterTask(GameClickListener parentTask, String name, int priority) {
        super(name, priority);
        this.parentTask = parentTask;
    }

    @Override
    public final void run() {
        // The row view is refreshed only when both the holder and the status view were supplied.
        // The adapter is notified regardless.
        if (parentTask.outer.holder != null
                && parentTask.outer.statusView != null) {
            parentTask.outer.fragment.updateItemViewByBundle(parentTask.outer.holder);
        }
        parentTask.outer.fragment.adapter.notifyDataSetChanged();
    }
}
