/*
 * Queued refresh for the extraction path when no row is visible. It notifies the adapter only if
 * the adapter is a ListDownloadAdapter, and does nothing otherwise.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import cn.brivovia.library.task.PriorityTask;

final class ExtractingNotifyTask extends PriorityTask {
    final DownloadButtonAdapter adapter;

    ExtractingNotifyTask(String name, int priority, DownloadButtonAdapter downloadButtonAdapter) {
        super(name, priority);
        this.adapter = downloadButtonAdapter;
    }

    @Override
    public final void run() {
        if (this.adapter instanceof ListDownloadAdapter) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
