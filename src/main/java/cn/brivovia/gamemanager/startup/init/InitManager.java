/*
 * Builds and launches the startup flow and holds callbacks that wait for key initialization. start
 * nests the key, normal and low flows in one parent flow, adding the delay flow outside the main
 * process. It submits the parent as one high-priority task and separately queues a network stats
 * step. The key flow's listener sets initialized and runs the pending callbacks. addCallback
 * either queues a callback or, once initialized, runs it at once on the caller's thread.
 */
package cn.brivovia.gamemanager.startup.init;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.startup.init.flow.InitCallback;
import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InitManager {
    //启动结束callback集合
    private static List<InitCallback> pendingCallbacks = new ArrayList();
    /**
     * Volatile because it is written from the key flow's listener and read by addCallback and
     * runPendingCallbacks from other callers.
     */
    static volatile boolean initialized;
    static InitTask frameworkCallback;

    static {
        initialized = false;
        frameworkCallback = new FrameworkInitCallback();
    }

    public static void start() {
        // Only the key flow gets a listener, so pending callbacks run when it finishes, not after
        // the normal, low or delay flows.
        KeyInitTaskFlow kitf = new KeyInitTaskFlow();
        kitf.setListener(new InitManagerCallback());
        NormalInitFlow normalInitFlow = new NormalInitFlow();
        cn.brivovia.gamemanager.startup.init.LowInitTaskFlow lowInitFlow = new cn.brivovia.gamemanager.startup.init.LowInitTaskFlow();
        InitTaskFlow initTaskFlow = new InitTaskFlow("initTaskFlow");
        // In the main process each flow is added with last argument 2; in other processes the
        // delay flow is added too, and all four use 1.
        if (ProcessIdentity.getInstance().isMainProcess()) {
            initTaskFlow.addTask(null, kitf,
                    InitTaskFlow.ipcReadyCondition, 5, 2);
            initTaskFlow.addTask(null, normalInitFlow,
                    InitTaskFlow.ipcReadyCondition, 5, 2);
            initTaskFlow.addTask(null, lowInitFlow,
                    InitTaskFlow.ipcReadyCondition, 5, 2);
        } else {
            DelayInitTaskFlow delayInitTaskFlow = DelayInitTaskFlow.getInstance();
            initTaskFlow.addTask(null, kitf,
                    InitTaskFlow.ipcReadyCondition, 5, 1);
            initTaskFlow.addTask(null, normalInitFlow,
                    InitTaskFlow.ipcReadyCondition, 5, 1);
            initTaskFlow.addTask(null, lowInitFlow,
                    InitTaskFlow.ipcReadyCondition, 5, 1);
            initTaskFlow.addTask(null, delayInitTaskFlow,
                    InitTaskFlow.ipcReadyCondition, 5, 1);
        }

        InitFlowTask task = new InitFlowTask(TaskPriority.HIGH, TaskPriorityLevel.HIGHER, initTaskFlow);
        TaskExecutor.execute(task);

        // The network stats step is queued through AppInitializer and is not part of the parent
        // flow.
        InitTask task2 = new NetworkStatsInitStep();
        AppInitializer.queueInitTask(task2);
    }

    /**
     * 添加启动完成后的回调：若启动任务已经结束则立即执行，否则在启动任务结束后执行
     *
     * @deprecated 直接在启动流程中添加任务
     */
    @Deprecated
    public static void addCallback(InitCallback initCallback) {
        boolean runNow;
        // Reading the flag and adding under the same lock that runPendingCallbacks uses for
        // copy-and-clear means each callback is either captured by that copy or sees initialized
        // and runs here.
        synchronized (pendingCallbacks) {
            runNow = initialized;
            if (!runNow) {
                pendingCallbacks.add(initCallback);
            }
        }
        if (runNow) {
            // Runs outside the lock on the calling thread.
            initCallback.onInitFinished();
        }
    }

    /**
     * 执行初始化完成后的回调任务
     */
    public static void runPendingCallbacks() {
        // Does nothing before initialized is set. The list is taken and cleared, then callbacks
        // run in the order they were added.
        if (initialized) {
            long time = System.currentTimeMillis();

            List<InitCallback> callbacks;
            synchronized (pendingCallbacks) {
                // Copying and then clearing under the lock lets callbacks run without holding it,
                // so a callback may call addCallback, which then runs its argument immediately.
                callbacks = new ArrayList<InitCallback>(pendingCallbacks);
                pendingCallbacks.clear();
            }
            Iterator i = callbacks.iterator();
            while (i.hasNext()) {
                InitCallback initcallback = (InitCallback) i.next();
                initcallback.onInitFinished();
            }

            if (StatLogger.isDebugEnabled()) {
                Log.d("init_time# ", (new StringBuilder())
                        .append("handleKeyInitPathComplete time:")
                        .append(System.currentTimeMillis() - time)
                        .append(" cur_time: ")
                        .append(System.currentTimeMillis() - BrivoViaClientApplication.startTime)
                        .toString());
            }

        }
    }

}
