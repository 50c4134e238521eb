/*
 * Serves as GameListViewHolder's section click listener: it opens /collection/worth.html in the
 * common tab and reports position "1", one before the "2" onward used by the game tiles.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.util.AppUtils;

final class WorthClickListener implements View.OnClickListener {
    final GameListViewHolder viewHolder;

    WorthClickListener(GameListViewHolder helpTabViewHolder) {
        viewHolder = helpTabViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.switchToPageWithTab("common", -1, "/collection/worth.html", null);
        StatSender.sendStat("consolegame", "mrbw", null, null, "1");
    }
}
