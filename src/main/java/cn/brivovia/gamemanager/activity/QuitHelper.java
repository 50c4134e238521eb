/*
 * Shuts the app down in two stages. quitActivity finishes the activity, raises the exiting flag
 * and queues a QuitTask. That task calls exitApp, which runs at most once per process. exitApp
 * stops the task executor, the stat sender and IM, flushes stat and crash logging, clears exiting,
 * logs the elapsed time since quitActivity and kills the process.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.monitor.crash.CrashReporter;
import cn.brivovia.framework.monitor.foreground2.ForegroundMonitor;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.behavior.StatSendThread;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaLogSwitch;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import com.wa.base.wa.WaEntry;

/**
 * 退出app帮助类
 */
public final class QuitHelper {

    // 是否正在退出app
    public static boolean exiting = false;

    /**
     * Guards exitStarted so that two concurrent exitApp calls cannot both pass the check.
     */
    private static Object lock = new Object();

    /**
     * 是否开始退出
     */
    private static boolean exitStarted = false;

    /**
     * Set by quitActivity and read at the end of exitApp to log how long shutdown took.
     */
    static long exitStartTime;

    public static void quitActivity(Activity activity) {
        exitStartTime = System.currentTimeMillis();

        activity.finish();

        exiting = true;

        // 开始执行退出程序的任务
        TaskExecutor.execute(new QuitTask("QuitHelper[callonDestryed]",
                TaskPriority.PRIMARY));
    }

    public static void exitApp() {
        // The check and the set share the lock, so a second caller returns at once; exitStarted is
        // never cleared because the process dies at the end.
        synchronized (lock) {
            if (exitStarted) {
                return;
            }
            exitStarted = true;
        }
        // 关闭任务执行器
        TaskExecutor.shutdown();

        StatSendThread.stop();

        ChatController.releaseIm();

        // 统计日志退出
        WaLogSwitch waLogSwitch = WaLogSwitch.getInstance();
        // The stat log is flushed only when the switch is on and this is the main or core process.
        if (waLogSwitch.enabled && (ProcessIdentity.getInstance().isMainProcess() || ProcessIdentity.getInstance().isCoreProcess())) {
            WaEntry.handleMsg(4);
        }

        // crash退出处理
        if (ForegroundMonitor.ForegroundMonitorHolder.getInstance().enabled) {
            CrashReporter instance = CrashReporter.getInstance();
            ImFeatureFlags.isTestEnabled();
            if (!instance.initialized) {
                instance.controller.setMainProcess();
            }
            instance.controller.onExit();
        }

        exiting = false;
        if (StatLogger.getLogSwitch()) {
            Log.i("exit", "退出时间消耗" + (System.currentTimeMillis() - exitStartTime));
        }
        // 退出进程
        Process.killProcess(Process.myPid());
    }
}
