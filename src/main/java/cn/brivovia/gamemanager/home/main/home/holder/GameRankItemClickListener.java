/*
 * Opens the detail page for one ranked game. It passes the holder's section id and the zero-based
 * row position captured when bindGames created this listener.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameRankItemClickListener implements View.OnClickListener {
    final GameRankHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    GameRankItemClickListener(GameRankHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        GameRankHolder.openGameDetail(wrapper, holder.sectionId, position);
    }
}
