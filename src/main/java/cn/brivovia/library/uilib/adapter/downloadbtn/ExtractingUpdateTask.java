/*
 * Queued bind for a visible row during extraction. It re-binds the row's button from the wrapper
 * that updateForExtracting just filled in, then notifies the whole adapter.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;

import cn.brivovia.library.task.PriorityTask;

final class ExtractingUpdateTask extends PriorityTask {
    final DownloadButtonAdapter adapter;
    final Context context;
    final DownloadButtonViewHolder holder;
    final int position;
    final DownLoadItemDataWrapper wrapper;

    ExtractingUpdateTask(String name, int priority, DownloadButtonAdapter downloadButtonAdapter, DownLoadItemDataWrapper downLoadItemDataWrapper, Context context, DownloadButtonViewHolder downloadButtonViewHolder, int position) {
        super(name, priority);
        this.adapter = downloadButtonAdapter;
        this.wrapper = downLoadItemDataWrapper;
        this.context = context;
        this.holder = downloadButtonViewHolder;
        this.position = position;
    }

    @Override
    public final void run() {
        // Raises the animation flag here, because updateForExtracting does not raise it before
        // queueing, unlike updateAdapter.
        this.wrapper.setNeedAnimation(true);
        // Passes the wrapper's stored bundle and current speed. The extraction progress and zip
        // length reach the bind inside the wrapper itself.
        DownloadButtonHelper.getInstance().bindDownloadItem(this.holder, this.wrapper, this.wrapper.getBundleData(), this.wrapper.getCurSpeed(), this.position);
        this.adapter.notifyDataSetChanged();
    }
}
