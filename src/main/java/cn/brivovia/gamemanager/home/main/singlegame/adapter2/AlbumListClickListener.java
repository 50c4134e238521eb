/*
 * Serves as AdGridViewHolder's section click listener: it opens the album list page and reports
 * position "1", the slot just before the tiles' positions of "2" onward.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;

final class AlbumListClickListener implements View.OnClickListener {
    final AdGridViewHolder viewHolder;

    AlbumListClickListener(AdGridViewHolder adGridViewHolder) {
        viewHolder = adGridViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.switchToPageWithTab("common", -1, "/album/list.html", null);
        StatSender.sendStat("consolegame", "hbhj", null, null, "1");
    }
}
