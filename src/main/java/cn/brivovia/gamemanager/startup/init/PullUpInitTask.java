/*
 * Runs the pull-up start-up path. TaskStartInitTask starts only when the is_start_task string
 * resource equals "true", ignoring case. The HTML template step is submitted to TaskExecutor, and
 * BrowserSdkUnzipTask runs on the calling thread. The elapsed time is then stored and a
 * StartupStats report scheduled.
 */
package cn.brivovia.gamemanager.startup.init;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.BrowserSdkUnzipTask;
import cn.brivovia.gamemanager.startup.init.task.TaskStartInitTask;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import jiuyou.lt.R;

/**
 * 初始化唤起拉起的必要路径，按从上往下的顺序执行
 *
 */
final class PullUpInitTask implements InitTask {
    @Override
    public final void execute() {
        long startTime = System.currentTimeMillis();
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        if ("true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.is_start_task))) {
            TaskStartInitTask.getInstance().start(application);
        }

        // Submitted asynchronously, so the duration measured below does not include the template
        // step.
        TaskExecutor.execute(new PullUpInitPathTask(this, "PullUpInitPath[execute]", TaskPriority.URGENT));

        new BrowserSdkUnzipTask().start(application);

        StartupStats startupStats = StartupStats.getInstance();
        long duration = System.currentTimeMillis() - startTime;
        // Only the first positive duration is kept; a 0 ms run leaves the field open for a later
        // one.
        if (startupStats.pullUpInitDur <= 0) {
            startupStats.pullUpInitDur = duration;
        }

        // Scheduled after the duration is stored, so the report can include it.
        StartupStats.getInstance().scheduleReport();

        if (StatLogger.isDebugEnabled()) {
            Log.d("init_time# ", "PullUpInitPath : " + (System.currentTimeMillis() - startTime) + " cur_time:" + (System.currentTimeMillis() - BrivoViaClientApplication.startTime));
        }
    }
}
