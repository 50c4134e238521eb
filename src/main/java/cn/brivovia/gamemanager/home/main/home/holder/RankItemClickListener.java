package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RankItemClickListener implements View.OnClickListener {
    final RankViewHolder owner;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    RankItemClickListener(RankViewHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Uses channel "xyrb", the same value getChannelId returns.
        RankViewHolder.openGameDetail(wrapper, "xyrb", position);
    }
}
