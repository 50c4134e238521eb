/*
 * The key flow's only step. It lazily creates the ActivityIdInitTask singleton, starts it with the
 * application, and passes the elapsed time to StartupStats.setKeyInitPathDur. When debug logging
 * is on it also logs the step time and the time since application start. KeyInitTaskFlow later
 * reports a duration through the same setter, measured around the whole flow.
 */
package cn.brivovia.gamemanager.startup.init;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.ActivityIdInitTask;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 最关键的init步骤
 */
final class KeyInitStep implements InitTask {

    @Override
    public final void execute()
    {
        long l = System.currentTimeMillis();
        if (ActivityIdInitTask.instance  == null) {
            ActivityIdInitTask.instance  = new ActivityIdInitTask();
        }
        ActivityIdInitTask.instance .start(BrivoViaClientApplication.getInstance());
        long l1 = System.currentTimeMillis() - l;
        StartupStats.getInstance().setKeyInitPathDur(l1);
        if (StatLogger.isDebugEnabled()) {
            Log.d("init_time# ", (new StringBuilder())
                    .append("KeyInitStep : ")
                    .append(System.currentTimeMillis() - l)
                    .append(" cur_time:")
                    .append(System.currentTimeMillis() - BrivoViaClientApplication.startTime)
                    .toString());
        }
    }
}
