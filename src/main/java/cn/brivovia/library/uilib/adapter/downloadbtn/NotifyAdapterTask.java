/*
 * Queued whole-adapter refresh that updateAdapter uses when the changed item's row is not on
 * screen. It runs no bind of its own.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import cn.brivovia.library.task.PriorityTask;

final class NotifyAdapterTask extends PriorityTask {
    final DownloadButtonAdapter adapter;

    NotifyAdapterTask(String name, int priority, DownloadButtonAdapter downloadButtonAdapter) {
        super(name, priority);
        this.adapter = downloadButtonAdapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
