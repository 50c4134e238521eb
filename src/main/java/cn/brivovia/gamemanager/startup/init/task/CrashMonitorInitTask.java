package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.framework.monitor.crash.CrashLogSender;
import cn.brivovia.framework.monitor.crash.CrashReporter;
import cn.brivovia.framework.monitor.foreground2.ForegroundMonitor;
import cn.brivovia.framework.monitor.crash3.CrashMonitor;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * Crash monitor init task.
 */

public final class CrashMonitorInitTask extends BaseInitTask {

    public static CrashMonitorInitTask getInstance() {
        if (instance == null) {
            instance = new CrashMonitorInitTask();
        }
        return instance;
    }

    private static CrashMonitorInitTask instance = null;

    private volatile boolean initFailureReported = false;

    @Override
    protected final void onPrepare(Context applicationContext) {
        // Sets the http.agent system property during prepare, so it is in place before execute
        // runs.
        System.setProperty("http.agent", "");
    }

    @Override
    protected final void onExecute(Context applicationContext) {
        // With the foreground monitor enabled, the main process is marked unless the reporter is
        // already initialized, the report headers are added, then the crash logs are sent on the
        // executor. Otherwise an init failure is reported.
        if (ForegroundMonitor.ForegroundMonitorHolder.getInstance().enabled) {
            CrashReporter reporter = CrashReporter.getInstance();
            ImFeatureFlags.isTestEnabled();
            if (!reporter.initialized) {
                reporter.controller.setMainProcess();
            }
            reporter.controller.addReportHeaders();
            TaskExecutor.execute(new CrashLogSender(reporter,
                    "className:CrashManager,method:checkAndProcessCrash", TaskPriority.STARTUP));
        } else {
            CrashMonitor.CrashMonitorHolder.getInstance();
            CrashMonitor.reportInitFailure();
            initFailureReported = true;
        }
    }

    @Override
    protected final void onFinish(Context applicationContext) {
        // The same enabled check as execute, unless execute already reported the init failure;
        // the logs are sent by CrashLogSender.
        if (!ForegroundMonitor.ForegroundMonitorHolder.getInstance().enabled
                && !initFailureReported) {
            CrashMonitor.CrashMonitorHolder.getInstance();
            CrashMonitor.reportInitFailure();
        }
    }
}
