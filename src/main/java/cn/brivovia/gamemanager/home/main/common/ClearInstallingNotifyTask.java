/*
 * Queued task that redraws a download-button list by calling notifyDataSetChanged on its adapter
 * after the receiver clears a row's installing or extracting state; a null adapter does nothing.
 */
package cn.brivovia.gamemanager.home.main.common;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;

final class ClearInstallingNotifyTask extends PriorityTask {


    final DownloadButtonAdapter adapter;

    ClearInstallingNotifyTask(String name, int priority, DownloadButtonAdapter adapter) {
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
