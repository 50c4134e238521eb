/*
 * Handles a tap on the broadcast area by opening the club home page and recording a pg_clubcenter
 * stat with the extras jlbzx_all and gbgd.
 */
package cn.brivovia.star.club.top;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.star.util.StarRouter;

/**
 * <p>广播区域点击<p>
 */
final class BroadcastClickListener implements View.OnClickListener {

    final TopBroadcastSwitcher switcher;

    BroadcastClickListener(TopBroadcastSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override public final void onClick(View view) {
        StarRouter.openClubHome();
        StatAggregator.getInstance().addStatWithExtra("pg_clubcenter", "jlbzx_all", "gbgd");
    }
}
