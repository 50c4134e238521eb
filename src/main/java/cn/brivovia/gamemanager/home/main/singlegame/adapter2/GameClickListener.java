/*
 * Opens the game detail page for the tapped row by calling openGameDetail with source "djrb" and
 * the row index. That method adds 2 for its stat, so row 0 reports "2".
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameClickListener implements View.OnClickListener {
    final SingleGameListHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    GameClickListener(SingleGameListHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        SingleGameListHolder.openGameDetail(wrapper, "djrb", position);
    }
}
