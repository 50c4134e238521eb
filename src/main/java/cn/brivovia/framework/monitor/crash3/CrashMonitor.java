/*
 * Turns crash callbacks into statistics. Most events go to two channels: a behavior stat through
 * BreakdownStats and a corepv ng_crash counter through CrashStats, keyed by process type 1 for
 * main and 2 for the core worker process. One instance exists and is reached through
 * CrashMonitorHolder. After java, java/oom or jni breakdowns, onBreakdown flushes the
 * StatAggregator buffer and then pending WA messages. onFlush runs the same pair of flushes on
 * request.
 */
package cn.brivovia.framework.monitor.crash3;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;

/**
 * Crash 监控项，对外暴露接口逻辑，实现 Crash 监控项的主要逻辑
 *
 */
public final class CrashMonitor implements CrashMonitorCallback {


    /**
     * Holder idiom: the instance is created when this nested class is first loaded, and JVM class
     * initialization makes that happen once even under concurrent first calls.
     */
    public static final class CrashMonitorHolder {
        private static final CrashMonitor instance = new CrashMonitor();

        public static CrashMonitor getInstance() {
            return instance;
        }
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private CrashMonitor() {
    }


    @Override
    public final boolean onBreakdownReport(int type, int count) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        // A zero or negative count, or a call outside the main process, reports nothing but still
        // returns true.
        if (count > 0 && ProcessIdentity.getInstance().isMainProcess()) {
            // Only types 3, 4, 7 and 8 produce behavior stats, each repeated count times: 3 and 7
            // are tagged fore, 4 and 8 back, and 7 and 8 use jnibreakdown instead of breakdown.
            // For example, type 8 with count 2 adds two jnibreakdown/main/back stats.
            switch (type) {
                case 3:
                    BreakdownStats.reportBreakdownRepeated("breakdown", "main", "fore", count);
                    break;
                case 4:
                    BreakdownStats.reportBreakdownRepeated("breakdown", "main", "back", count);
                    break;
                case 7:
                    BreakdownStats.reportBreakdownRepeated("jnibreakdown", "main", "fore", count);
                    break;
                case 8:
                    BreakdownStats.reportBreakdownRepeated("jnibreakdown", "main", "back", count);
                    break;
            }
            // 进程类型 1：主进程
            switch (type) {
                // The type is passed unchanged as cs_key with proc_type 1 and the count as the
                // value, for the eleven listed types only; 5, 6, 9, 12 to 14 and anything else are
                // dropped here.
                case 1:
                    CrashStats.reportProcessCrash(1, 1, count);
                    break;
                case 2:
                    CrashStats.reportProcessCrash(1, 2, count);
                    break;
                case 3:
                    CrashStats.reportProcessCrash(1, 3, count);
                    break;
                case 4:
                    CrashStats.reportProcessCrash(1, 4, count);
                    break;
                case 7:
                    CrashStats.reportProcessCrash(1, 7, count);
                    break;
                case 8:
                    CrashStats.reportProcessCrash(1, 8, count);
                    break;
                case 10:
                    CrashStats.reportProcessCrash(1, 10, count);
                    break;
                case 11:
                    CrashStats.reportProcessCrash(1, 11, count);
                    break;
                case 15:
                    CrashStats.reportProcessCrash(1, 15, count);
                    break;
                case 16:
                    CrashStats.reportProcessCrash(1, 16, count);
                    break;
                case 17:
                    CrashStats.reportProcessCrash(1, 17, count);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public final void onBreakdown(String proc) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        // An out-of-memory breakdown also records a ctPerf act_out_of_memory event in any process,
        // before the process check. proc must be non-null, since equals is called on it.
        if (proc.equals("java/oom")) {
            WaStats.statEvent("ctPerf", WaEventBody.forAction("act_out_of_memory"));
        }
        // Only the core process gets counts here. java and java/oom share subtype breakdown and
        // cs_key 1, and jni uses jnibreakdown and cs_key 2, each with proc_type 2 and a value of
        // 1. Any other string records nothing.
        if (ProcessIdentity.getInstance().isCoreProcess()) {
            if (proc.equals("java") || proc.equals("java/oom")) {
                BreakdownStats.reportBreakdown("breakdown", "core", null);
            } else if (proc.equals("jni")) {
                BreakdownStats.reportBreakdown("jnibreakdown", "core", null);
            }
            // 进程类型 2：工作进程
            if (proc.equals("java") || proc.equals("java/oom")) {
                CrashStats.reportProcessCrash(2, 1, 1);
            } else if (proc.equals("jni")) {
                CrashStats.reportProcessCrash(2, 2, 1);
            }
        }
        // Flushing happens for these three kinds in every process, including the main process
        // where nothing was counted above, so stats buffered earlier are pushed out.
        if (proc.equals("java") || proc.equals("java/oom") || proc.equals("jni")) {
            StatAggregator.getInstance().flush();
            CrashStats.flushWaMessages();
        }
    }

    @Override
    public final void onUnexpectedExit(int type) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        // Type 5 is tagged fore with cs_key 100 and type 6 back with cs_key 101; other types add
        // neither.
        if (type == 5) {
            BreakdownStats.reportBreakdown("unexpbreakdown", "main", "fore");
        } else if (type == 6) {
            BreakdownStats.reportBreakdown("unexpbreakdown", "main", "back");
        }
        if (type == 5) {
            CrashStats.reportProcessCrash(1, 100, 1);
        } else if (type == 6) {
            CrashStats.reportProcessCrash(1, 101, 1);
        }
        // Every call also adds exactly one of cs_key 102 or 103: 103 only for type 1, and 102 for
        // all others, including 5 and 6. So type 5 yields cs_keys 100 and 102.
        if (type != 1) {
            CrashStats.reportProcessCrash(1, 102, 1);
        } else {
            CrashStats.reportProcessCrash(1, 103, 1);
        }
    }

    /**
     * Records one crashinit/main behavior stat and one crash_init count with proc_type 1.
     */
    @Override
    public final void onMainProcessInit() {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        BreakdownStats.reportBreakdown("crashinit", "main", null);
        CrashStats.reportCrashInit(1);
    }

    /**
     * Same as the main-process init, but tagged core with proc_type 2.
     */
    @Override
    public final void onCoreProcessInit() {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        BreakdownStats.reportBreakdown("crashinit", "core", null);
        CrashStats.reportCrashInit(2);
    }

    /**
     * Sends the time as the set_time string of a corepv crash_set_fore_time event, as its plain
     * decimal text.
     */
    @Override
    public final void onForegroundTimeSet(long time) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        WaEventBody body = WaEventBody.forAction("crash_set_fore_time");
        body.putSanitized("set_time", String.valueOf(time));
        WaStats.statEvent("corepv", body);
    }

    /**
     * Flushes the aggregator first and then the WA messages, the same order onBreakdown uses.
     */
    @Override
    public final void onFlush() {
        StatAggregator.getInstance().flush();
        CrashStats.flushWaMessages();
    }

    /**
     * Static, so it can be called without the singleton; it counts one crash_init_failed action
     * tagged ng_crash.
     */
    public static void reportInitFailure() {
        CrashStats.reportStat(WaEventKey.forAction("crash_init_failed"), 1);
    }
}
