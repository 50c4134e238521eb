/*
 * Receives the result of DownloadStateUpdater.handleEvent for one game-list section of
 * SingleGameFragment and redraws the holder found for it. The fragment builds one instance per
 * matching section in onNotify. It passes the holder it found, which may be null, and uses the
 * section's item type minus one as the position. The download, upgrade and follow callbacks repeat
 * the same steps: skip an empty update or a missing holder, check the position, then refresh the
 * holder according to its concrete type.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateCallback;
import cn.brivovia.gamemanager.home.main.singlegame.SingleGameItemType;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.GameListHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.GameListViewHolder;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

final class DownloadNotifyCallback implements DownloadStateCallback {
    final SingleGameFragment fragment;
    final RecyclerView.ViewHolder holder;
    final int position;

    DownloadNotifyCallback(SingleGameFragment fragment, RecyclerView.ViewHolder cachedHolder, int listPosition) {
        this.fragment = fragment;
        this.holder = cachedHolder;
        this.position = listPosition;
    }

    /**
     * Left empty, so this notification causes no redraw.
     */
    @Override
    public final void onNotifyNotExec(Notification2 notification) {
    }

    @Override
    public final void onFishedNotifyDownload(Notification2 notification, List<? extends DownLoadItemDataWrapper> _items) {
        // Returns early on a null or empty list, or when onNotify found no holder either on screen
        // or in the recycled pool.
        if (_items == null || _items.size() <= 0 || this.holder == null) {
            return;
        }

        // Positions are item types minus one, so only list, grid and column sections are redrawn.
        // For example, a section of type GAME_GRID arrives as GAME_GRID - 1 and passes this check.
        if (position == (SingleGameItemType.GAME_LIST - 1) || position == (SingleGameItemType.GAME_GRID - 1)
            || position == (SingleGameItemType.GAME_COLUMN - 1)) {
            // The two type checks run independently, and a holder of neither type is left as it
            // was.
            if (holder instanceof GameListHolder) {
                ((GameListHolder) holder).refreshItems();
            }

            if (holder instanceof GameListViewHolder) {
                ((GameListViewHolder) holder).refreshStats();
            }
        }
    }

    @Override
    public final void onFishedNotifyUpgrade(Notification2 notification, List<? extends DownLoadItemDataWrapper> _items) {
        // Same guard and type checks as onFishedNotifyDownload, applied after an upgrade result.
        if (_items == null || _items.size() <= 0 || this.holder == null) {
            return;
        }

        if (position == (SingleGameItemType.GAME_LIST - 1) || position == (SingleGameItemType.GAME_GRID - 1) || position == (SingleGameItemType.GAME_COLUMN - 1)) {
            if (holder instanceof GameListHolder) {
                ((GameListHolder) holder).refreshItems();
            }

            if (holder instanceof GameListViewHolder) {
                ((GameListViewHolder) holder).refreshStats();
            }
        }
    }

    @Override
    public final void onFishedNotifyFollow(Notification2 notification, List<? extends DownLoadItemDataWrapper> _items) {
        // Same steps again, this time for a follow-state result.
        if (_items == null || _items.size() <= 0 || this.holder == null) {
            return;
        }

        if (position == (SingleGameItemType.GAME_LIST - 1) || position == (SingleGameItemType.GAME_GRID - 1) || position == (SingleGameItemType.GAME_COLUMN - 1)) {
            if (holder instanceof GameListHolder) {
                ((GameListHolder) holder).refreshItems();
            }

            if (holder instanceof GameListViewHolder) {
                ((GameListViewHolder) holder).refreshStats();
            }
        }
    }
}
