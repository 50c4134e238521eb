/*
 * Loads module file hashes through AppInitializer.initModules, then starts the shared
 * StatsInitTask, creating it on first use. Records the whole step's duration in StartupStats and
 * logs it when stat debugging is on.
 */
package cn.brivovia.gamemanager.startup.init;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.StatsInitTask;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 初始化时需要的必要系统服务，按从上往下的顺序执行
 *
 */
final class NormalInitTask implements InitTask {
    @Override
    public final void execute() {
        long startTime = System.currentTimeMillis();

        AppInitializer.initModules();

        // The StatsInitTask instance is shared, so a later run reuses it.
        if (StatsInitTask.instance == null) {
            StatsInitTask.instance = new StatsInitTask();
        }
        StatsInitTask.instance.start(BrivoViaClientApplication.getInstance());

        StartupStats startupStats = StartupStats.getInstance();
        long duration = System.currentTimeMillis() - startTime;
        // Only the first positive duration is kept, e.g. 37 ms first and 12 ms later keeps 37. A 0
        // ms run leaves 0, which a later run may replace.
        if (startupStats.normalInitPathDur <= 0) {
            startupStats.normalInitPathDur = duration;
        }

        if (StatLogger.isDebugEnabled()) {
            Log.d("init_time# ", "NormalInitPath : " + (System.currentTimeMillis() - startTime) + " cur_time:" + (System.currentTimeMillis() - BrivoViaClientApplication.startTime));
        }
    }
}
