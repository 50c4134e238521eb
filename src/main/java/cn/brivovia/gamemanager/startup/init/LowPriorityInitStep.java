/*
 * Runs the low-priority startup work with the application. The task-start init runs only when the
 * is_start_task resource says "true"; then the HTML template init and a new browser SDK unzip task
 * run. The elapsed time is stored as lowPriorityInitPathDur only if no positive value is already
 * there. A stats report is then scheduled, and debug logging prints the step time and the time
 * since start.
 */
package cn.brivovia.gamemanager.startup.init;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.BrowserSdkUnzipTask;
import cn.brivovia.gamemanager.startup.init.task.HtmlTemplateInitTask;
import cn.brivovia.gamemanager.startup.init.task.TaskStartInitTask;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

final class LowPriorityInitStep implements InitTask {


    @Override
    public final void execute() {
        long l = System.currentTimeMillis();
        BrivoViaClientApplication appInstance = BrivoViaClientApplication.getInstance();
        // The comparison ignores case, so "TRUE" also enables the task; any other value skips it.
        if ("true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.is_start_task))) {
            TaskStartInitTask.getInstance().start(appInstance);
        }
        HtmlTemplateInitTask.getInstance().start(appInstance);
        (new BrowserSdkUnzipTask()).start(appInstance);
        StartupStats localStartupStats = StartupStats.getInstance();
        long l2 = System.currentTimeMillis() - l;
        if (localStartupStats.lowPriorityInitPathDur <= 0L) {
            localStartupStats.lowPriorityInitPathDur = l2;
        }

        StartupStats.getInstance().scheduleReport();
        if (StatLogger.isDebugEnabled()) {
            Log.d("init_time# ", (new StringBuilder())
                    .append("LowPriorityInitPath : ")
                    .append(System.currentTimeMillis() - l).append(" cur_time:")
                    .append(System.currentTimeMillis() - BrivoViaClientApplication.startTime)
                    .toString());
        }
    }
}
