package cn.brivovia.star.stat;

import cn.brivovia.star.util.StatReporter;

/**
 * Stats of the star pages: an action with where it happened and on whom.
 */
public final class StarStat {

    private StarStat() {
    }

    public static void addStat(String action, String a1, String a2) {
        StatReporter.report(action, a1, a2, null);
    }
}
