/*
 * Sends the application start time as a single stats entry through StatAggregator, then sets
 * StartupStats.enabled to true.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class StatInitTask implements Runnable {
    final MainActivity activity;

    StatInitTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Builds a JSON array holding one backtick-separated string, e.g. startTime 1700 gives
        // ["init`1700``=1"].
        String staticField = String.format("[\"init`%d``=1\"]", Long.valueOf(BrivoViaClientApplication.startTime));
        StatAggregator.getInstance().sendStatsRequest(staticField, null);
        StartupStats.enabled = true;
    }
}
