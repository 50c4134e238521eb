/*
 * Opens a game's detail page through HorizontalGameListViewHolder.openGameDetail with source
 * "jptj". It passes one less than the stored position, so a listener built with position 1 passes
 * 0.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * jptj点击事件
 *
 */
final class JptjClickListener implements View.OnClickListener {
    final HorizontalGameListViewHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    JptjClickListener(HorizontalGameListViewHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        HorizontalGameListViewHolder.openGameDetail(wrapper, "jptj", position - 1);
    }
}
