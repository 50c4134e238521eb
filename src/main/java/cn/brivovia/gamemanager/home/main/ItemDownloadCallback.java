package cn.brivovia.gamemanager.home.main;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateCallback;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Relays the finished download, follow and upgrade lookups for one list row to
 * IndexFragment.refreshDownloadItems. It reuses the holder and position captured when the callback was
 * created, so all three outcomes redraw the same row.
 */
final class ItemDownloadCallback implements DownloadStateCallback {
    final IndexFragment fragment;
    final RecyclerView.ViewHolder holder;
    final int position;

    ItemDownloadCallback(IndexFragment fragment, RecyclerView.ViewHolder holder, int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onNotifyNotExec(Notification2 notification2) {
    }

    @Override
    public final void onFishedNotifyDownload(Notification2 notification2, List<? extends DownLoadItemDataWrapper> itemList) {
        IndexFragment.refreshDownloadItems(itemList, this.holder, this.position);
    }

    @Override
    public final void onFishedNotifyFollow(Notification2 notification2, List<? extends DownLoadItemDataWrapper> itemList) {
        IndexFragment.refreshDownloadItems(itemList, this.holder, this.position);
    }

    @Override
    public final void onFishedNotifyUpgrade(Notification2 notification2, List<? extends DownLoadItemDataWrapper> itemList) {
        IndexFragment.refreshDownloadItems(itemList, this.holder, this.position);
    }
}
