/*
 * Redraws the list of a CrackGameDetailFragment when a download state callback reports that it
 * finished applying download, follow or upgrade changes. Each finished callback redraws every row
 * through the fragment's adapter, not only the rows in the passed list.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateCallback;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

final class DownloadNotifyListener implements DownloadStateCallback {
    final CrackGameDetailFragment fragment;

    DownloadNotifyListener(CrackGameDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void onFishedNotifyDownload(Notification2 notification, List<? extends DownLoadItemDataWrapper> list) {
    	fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFishedNotifyFollow(Notification2 notification, List<? extends DownLoadItemDataWrapper> list) {
    	fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFishedNotifyUpgrade(Notification2 notification, List<? extends DownLoadItemDataWrapper> list) {
    	fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Left empty: this callback causes no redraw.
     */
    @Override
    public final void onNotifyNotExec(Notification2 notification) {
    }
}
