package cn.brivovia.gamemanager.game.gamedetail.fragment;

import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * Stats of the strategy pages.
 */
final class StatHelper {

    private StatHelper() {
    }

    /** Counts a tap on a strategy tag, with the tag's title. */
    static void recordTagClick(String title) {
        StatAggregator.getInstance().addStatWithExtras("btn_strategytag", "zq_strategy", title, "");
    }
}
