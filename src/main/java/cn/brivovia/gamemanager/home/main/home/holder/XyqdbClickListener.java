/*
 * Click handler for a whole hot-degree rank row; it opens the game's detail page.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class XyqdbClickListener implements View.OnClickListener {
    final HotDegreeRankHolder owner;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    XyqdbClickListener(HotDegreeRankHolder owner, DownLoadItemDataWrapper wrapper, int position) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Passes the "xyqdb" channel and the unshifted zero-based position.
        HotDegreeRankHolder.openGameDetail(wrapper, "xyqdb", position);
    }
}
