/*
 * Packs the collected StartupStats timings into one stat event and sends it. run converts each
 * field to a string and stores it with putSanitized under a fixed key. It adds the pull-up flag
 * from StartupState and submits the body under "ctPerf" with action "act_homelayout".
 * StartupStats.scheduleReport creates and schedules it.
 */
package cn.brivovia.gamemanager.startup.init.flow;

import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class StartupReportTask extends PriorityTask {

    final StartupStats stats;

    StartupReportTask(StartupStats stats, int priority, TaskPriorityLevel priorityLevel) {
        super(priority, priorityLevel);

        this.stats = stats;
    }

    @Override
    public final void run() {
        // Values are read here when the task runs, not when it was scheduled, so a delayed run
        // sends any fields updated in the meantime.
        WaEventBody body = WaEventBody.forAction("act_homelayout");

        body.putSanitized("first", String.valueOf(stats.firstLaunch));
        body.putSanitized("dynamictime", String.valueOf(stats.dynamicTime));
        body.putSanitized("initStartTime", String.valueOf(stats.initStartTime));
        body.putSanitized("iPCConnTime", String.valueOf(stats.ipcConnTime));
        body.putSanitized("iPCConnDur", String.valueOf(stats.ipcConnDur));


        body.putSanitized("keyInitPathDur", String.valueOf(stats.keyInitPathDur));
        body.putSanitized("normalInitPathDur", String.valueOf(stats.normalInitPathDur));
        body.putSanitized("lowPriorityInitPathDur", String.valueOf(stats.lowPriorityInitPathDur));
        body.putSanitized("pullUpInitDur", String.valueOf(stats.pullUpInitDur));
        body.putSanitized("delayInitPathDur", String.valueOf(stats.delayInitPathDur));


        body.putSanitized("splashTime", String.valueOf(stats.splashTime));
        body.putSanitized("splashCloseTime", String.valueOf(stats.splashCloseTime));
        body.putSanitized("reSplashTime", String.valueOf(stats.reSplashTime));
        body.putSanitized("reSplashCloseTime", String.valueOf(stats.reSplashCloseTime));
        body.putSanitized("isPullUpStartUp", String.valueOf(StartupState.isPullUpStartup));


        // The init time goes under one key, chosen by which splash closed. splashCloseTime 1200
        // puts it under itime. splashCloseTime 0 with reSplashCloseTime 800 puts it under itimere.
        // If both are zero it is left out.
        if (stats.splashCloseTime > 0) {
            body.putSanitized("itime", String.valueOf(stats.initTime));
        } else if (stats.reSplashCloseTime > 0) {
            body.putSanitized("itimere", String.valueOf(stats.initTime));
        }

        String name = ImFeatureFlags.initTimeKey;
        ImFeatureFlags.isTestEnabled();

        WaStats.statEvent("ctPerf", body);
    }
}
