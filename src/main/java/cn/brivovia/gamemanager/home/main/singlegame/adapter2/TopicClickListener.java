/*
 * Serves NavigateViewHolder's middle entry: it opens the album list page in the common tab and
 * records a tap on the topic button.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

final class TopicClickListener implements View.OnClickListener {
    final NavigateViewHolder viewHolder;

    TopicClickListener(NavigateViewHolder navigateViewHolder) {
        viewHolder = navigateViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.switchToPageWithTab("common", -1, "/album/list.html", null);
        StatAggregator.getInstance().addStat("btn_topic", "djpd_all");
    }
}
