/*
 * Queued task that redraws a download-button list after follow flags on its rows have changed, by
 * calling notifyDataSetChanged on the adapter; a null adapter does nothing.
 */
package cn.brivovia.gamemanager.home.main.common;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;

final class FollowStateNotifyTask extends PriorityTask {


    final DownloadButtonAdapter adapter;

    FollowStateNotifyTask(String name, int priority, DownloadButtonAdapter adapter) {
        super(name, priority);
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
