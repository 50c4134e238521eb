/*
 * Click handler for a whole kf game row; it opens the game's detail page.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class KfItemClickListener implements View.OnClickListener {
    final KfViewHolder owner;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    KfItemClickListener(KfViewHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the button listener, this passes the zero-based position unshifted, together with
        // the "kf" channel.
        KfViewHolder.openGameDetail(wrapper, "kf", position);
    }
}
