/*
 * Serves NavigateViewHolder's third entry: it opens the standalone gift page in the common tab and
 * records a tap on the gift list button.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

final class GiftClickListener implements View.OnClickListener {
    final NavigateViewHolder viewHolder;

    GiftClickListener(NavigateViewHolder navigateViewHolder) {
        viewHolder = navigateViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.switchToPageWithTab("common", -1, "/gift/standaloneGift.html", null);
        StatAggregator.getInstance().addStat("btn_gamegiftlist", "djpd_all");
    }
}
