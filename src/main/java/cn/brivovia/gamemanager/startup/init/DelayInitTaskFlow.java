/*
 * Singleton flow holding three delayed startup steps: framework init and crash report headers
 * under the ipc-ready condition, and Tmall SDK init under the default condition. execute runs the
 * parent flow once, guarded by a static flag. It records the flow's duration in StartupStats only
 * if none is recorded yet, schedules the stats report, and logs timings when debug logging is on.
 */
package cn.brivovia.gamemanager.startup.init;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.library.stat.log.StatLogger;

public class DelayInitTaskFlow extends InitTaskFlow {

    /**
     * Set before the flow runs, so any later execute call returns without doing anything;
     * isInitialized exposes it.
     */
    private static boolean initialized;
    private static volatile DelayInitTaskFlow instance;
    static final InitTask delayInitPath;
    static {
        initialized = false;
        delayInitPath = new FrameworkInitStep();
    }

    private DelayInitTaskFlow() {
        addTask("DelayInitPath", delayInitPath, ipcReadyCondition,
                5, 2);
        addTask("Delay_CrashWrapper", new CrashWrapperInitStep(this), ipcReadyCondition, 5, 2);
        addTask("Delay_initTmallSDK", new TmallSdkInitStep(this), defaultCondition, 5, 2);
    }

    public static boolean isInitialized() {
        return initialized;
    }
    @Override
    public final void execute() {
        if (!initialized) {
        initialized = true;
            long l = System.currentTimeMillis();
            super.execute();
            StartupStats localStartupStats = StartupStats.getInstance();
            long l1 = System.currentTimeMillis() - l;
            // Keeps the first recorded duration; an existing value above zero is not overwritten.
            if (localStartupStats.delayInitPathDur <= 0L) {
                localStartupStats.delayInitPathDur = l1;
            }
            StartupStats.getInstance().scheduleReport();

        if (StatLogger.isDebugEnabled()) {
                Log.d("init_time# ", (new StringBuilder())
                        .append("DelayInitPath : ")
                        .append(System.currentTimeMillis() - l)
                        .append(" cur_time:")
                        .append(System.currentTimeMillis() - BrivoViaClientApplication.startTime)
                        .toString());
            }
        }
    }

    /**
     * Double-checked locking on the volatile field creates the single flow lazily on first use.
     */
    public static DelayInitTaskFlow getInstance() {
        if (instance == null) {
            synchronized (DelayInitTaskFlow.class) {
                if (instance == null) {
                    instance = new DelayInitTaskFlow();
                }
            }
        }
        return instance;
    }




}
