/*
 * Queued task that redraws a download-button list after a row enters the silent-install state, by
 * calling notifyDataSetChanged on its adapter; a null adapter does nothing.
 */
package cn.brivovia.gamemanager.home.main.common;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;

final class SilentInstallNotifyTask extends PriorityTask {


    final DownloadButtonAdapter adapter;

    SilentInstallNotifyTask(String name, int priority, DownloadButtonAdapter adapter) {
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
