/*
 * Passes the end of download-state handling back to a single "like game" row. DownloadStateUpdater
 * invokes it after it has applied a notification. Each finished callback, whether for upgrade,
 * follow or download, asks the stored holder to refresh its games.
 * GameDetailContainerView.onNotify creates one per LikeGameViewHolder it finds on screen, so the
 * holder must be of that type or the casts fail.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.game.gamedetail.viewholder.LikeGameViewHolder;
import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateCallback;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

final class DownloadNotifyCallback implements DownloadStateCallback {
    final GameDetailContainerView container;
    /**
     * Kept as the generic holder type; each callback casts it to LikeGameViewHolder.
     */
    private final RecyclerView.ViewHolder holder;

    DownloadNotifyCallback(GameDetailContainerView view, RecyclerView.ViewHolder viewHolder) {
        this.container = view;
        this.holder = viewHolder;
    }

    @Override
    public final void onNotifyNotExec(Notification2 notification) {

    }

    @Override
    public final void onFishedNotifyUpgrade(Notification2 notification, List<? extends DownLoadItemDataWrapper> downloadWrapperList) {
        ((LikeGameViewHolder) holder).refreshGames();
    }

    @Override
    public final void onFishedNotifyFollow(Notification2 notification, List<? extends DownLoadItemDataWrapper> downloadWrapperList) {
        ((LikeGameViewHolder) holder).refreshGames();
    }

    @Override
    public final void onFishedNotifyDownload(Notification2 notification, List<? extends DownLoadItemDataWrapper> downloadWrapperList) {
        ((LikeGameViewHolder) holder).refreshGames();
    }
}
