package cn.brivovia.gamemanager.game.packagemanager;

import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * Stats of the data packet page (tab "sjbgl" of the space manager).
 */
final class PacketStatistics {

    private PacketStatistics() {
    }

    /** The scan found no data packet. */
    static void statNoPacket() {
        StatAggregator.getInstance().addStat("dataapk_none", "sjbgl");
    }

    /** The user scans again. */
    static void statReload() {
        StatAggregator.getInstance().addStat("btn_rescan", "sjbgl");
    }
}
