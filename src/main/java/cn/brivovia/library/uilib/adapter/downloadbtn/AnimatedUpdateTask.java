/*
 * Queued work that re-binds one download row's button with animation turned on, then refreshes the
 * whole adapter. The constructor captures everything the bind needs, so the task keeps no other
 * state.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.content.Context;

import cn.brivovia.library.task.PriorityTask;

public final class AnimatedUpdateTask extends PriorityTask {
    final DownloadButtonAdapter adapter;
    final Context context;
    final DownloadButtonViewHolder holder;
    final int position;
    final DownLoadItemDataWrapper wrapper;

    public AnimatedUpdateTask(String name, int priority, DownLoadItemDataWrapper downLoadItemDataWrapper, Context context, DownloadButtonViewHolder downloadButtonViewHolder, int position, DownloadButtonAdapter downloadButtonAdapter) {
        super(name, priority);
        this.wrapper = downLoadItemDataWrapper;
        this.context = context;
        this.holder = downloadButtonViewHolder;
        this.position = position;
        this.adapter = downloadButtonAdapter;
    }

    @Override
    public final void run() {
        // The flag is raised before the bind call receives this wrapper, so the wrapper already
        // carries it when it is bound.
        this.wrapper.setNeedAnimation(true);
        // Passes no bundle and a speed of 0. The other bind tasks pass the wrapper's stored bundle
        // and its current speed instead.
        DownloadButtonHelper.getInstance().bindDownloadItem(this.holder, this.wrapper, null, 0L, this.position);
        this.adapter.notifyDataSetChanged();
    }
}
