/*
 * Queued bind for a visible row, after updateAdapter has written new state into the wrapper. It
 * re-binds that row's button and then notifies the whole adapter.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;

import cn.brivovia.library.task.PriorityTask;

final class UpdateAdapterBaseTask extends PriorityTask {
    final DownloadButtonAdapter adapter;
    final Context context;
    final DownloadButtonViewHolder holder;
    final int position;
    final DownLoadItemDataWrapper wrapper;

    UpdateAdapterBaseTask(String name, int priority, DownloadButtonAdapter downloadButtonAdapter, Context context, DownloadButtonViewHolder downloadButtonViewHolder, DownLoadItemDataWrapper downLoadItemDataWrapper, int position) {
        super(name, priority);
        this.adapter = downloadButtonAdapter;
        this.context = context;
        this.holder = downloadButtonViewHolder;
        this.wrapper = downLoadItemDataWrapper;
        this.position = position;
    }

    @Override
    public final void run() {
        // Leaves the animation flag alone, since updateAdapter raises it before queueing this
        // task. The bundle and speed are read when the task runs, so any values set after queueing
        // are the ones bound.
        DownloadButtonHelper.getInstance().bindDownloadItem(this.holder, this.wrapper, this.wrapper.getBundleData(), this.wrapper.getCurSpeed(), this.position);
        this.adapter.notifyDataSetChanged();
    }
}
