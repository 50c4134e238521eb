package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

final class MoreTopicClickListener implements View.OnClickListener {
    final TopicViewHolder owner;

    MoreTopicClickListener(TopicViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.switchToPage("common", null, "/newgame/brokeList.html");
        StatAggregator.getInstance().addStatWithExtras("btn_getmore", "sy_xyblq", null, null);
        // Reports position "1", ahead of the topic items, which start at "2".
        StatSender.sendStat("index", "xyblq", null, null, "1");
    }
}
