/*
 * Serves as the crash SDK's client singleton, which CrashManager passes to
 * CrashApi.createInstance, and forwards crash events and counts to the CrashMonitorCallback in
 * crashStats. Its public fields controller, crashStats and context are filled by callers and must
 * be set before any method runs. It also wraps controller calls for foreground state and
 * statistics, timing the foreground switch. onGetCallbackInfo builds extra report text from the
 * time, user, memory and snapshot sections.
 */
package cn.brivovia.framework.monitor.crash;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.monitor.foreground2.ForegroundMonitor;
import cn.brivovia.framework.monitor.crash3.CrashMonitorCallback;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;

import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.util.Date;

public final class CrashReporter implements ICrashClient {

    /**
     * Target of every controller call here; must be set before setForeground or reportCrashStats.
     */
    public CrashController controller = null;
    public ForegroundMonitor perfMonitor = null;
    /**
     * Receives exit type, slow foreground timings, crash counts and log paths.
     */
    public CrashMonitorCallback crashStats = null;
    public Context context;
    /**
     * While false, setForeground also marks the process as the main one on each call.
     */
    public boolean initialized = false;

    private CrashReporter() {
    }

    private final static class InstanceHolder {
        private final static CrashReporter instance = new CrashReporter();
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.instance;
    }

    // 记录上次退出类型并上报crash统计
    void reportCrashStats() {
        // The last exit type is read and passed on before the SDK statistics are reported.
        int lastExitType = controller.getLastExitType();
        crashStats.onUnexpectedExit(lastExitType);
        controller.reportCrashStats();
    }

    public final void setForeground(boolean foreground) {
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();

        if (!initialized) {
            controller.setMainProcess();
        }

        // The controller call is timed; a call taking 250 ms is reported as 250, while one taking
        // 199 ms is not reported.
        long start = System.currentTimeMillis();
        controller.setForeground(foreground);
        long end = System.currentTimeMillis();
        long dif = end - start;
        if (dif >= 200) {
            crashStats.onForegroundTimeSet(dif);
        }
    }

    @Override
    public final String onGetCallbackInfo(String url) {
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();

        StringBuilder extra = new StringBuilder();
        try {
            extra.append("Crash Report (").append(new Date()).append(")\n\n");
            extra.append(buildUserInfo()).append("\n");
            extra.append(buildMemInfo()).append("\n");
            String dump = DeviceInfo.getSnapshot();
            // The snapshot section is added only when it produced text.
            if (!TextUtils.isEmpty(dump)) {
                extra.append(dump).append("\n");
            }
            return extra.toString();
        } catch (Throwable e) {
            StatLogger.warn(e);

        }
        return extra.toString();
    }

    // User infomation
    private StringBuilder buildUserInfo() {
        StringBuilder info = new StringBuilder("==== User Info ====\n");
        info.append("UUID: ").append(AppUtils.getDeviceInfo()).append('\n');
        info.append("Channel ID: ").append(AppUtils.getChannelId(context))
                .append('\n');
        return info;
    }

    // Meminfo infomation
    private StringBuilder buildMemInfo() {
        StringBuilder info = new StringBuilder("==== Memory Info ====\n");

        StringBuilder meminfo = new StringBuilder(10);
        meminfo.append("Available ROM: ")
                .append(DeviceInfo.getAvailableRom()).append('\n');
        meminfo.append("Total ROM: ").append(DeviceInfo.getTotalRom())
                .append('\n');
        info.append(meminfo.toString());

        // Any process that is not the main one is labelled Core.
        String procInfo = ProcessIdentity.getInstance().isMainProcess() ? "Main"
                : "Core";
        info.append("Proccess: ").append(procInfo).append('\n');
        return info;
    }

    @Override
    public final boolean onAddCrashStats(int type, int count) {
        // The SDK gets the callback's answer for this crash type and count.
        return (crashStats.onBreakdownReport(type, count));
    }

    @Override
    public final void onCrashRestarting(boolean restart) {
    }

    @Override
    public final void onLogGenerated(File crashlog, String logPath) {
        // Only the log path is passed on; the File argument is unused here.
        crashStats.onBreakdown(logPath);
    }

}
