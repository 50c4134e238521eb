package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.framework.monitor.crash.CrashReporter;
import cn.brivovia.framework.monitor.foreground2.ForegroundMonitor;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;

/**
 * Delay-flow step that may stop the crash reporter.
 */
final class CrashWrapperInitStep implements InitTask {

    final DelayInitTaskFlow owner;

    CrashWrapperInitStep(DelayInitTaskFlow delayinittaskflow) {
        owner = delayinittaskflow;
    }

    @Override
    public final void execute()
    {
        // The crash report headers are added only when the foreground monitor reports enabled. Otherwise
        // this step does nothing.
        if (ForegroundMonitor.ForegroundMonitorHolder.getInstance().enabled) {
            CrashReporter.getInstance().controller.addReportHeaders();
        }
    }
}
