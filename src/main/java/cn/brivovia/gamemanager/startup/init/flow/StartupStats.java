/*
 * Process-wide holder for startup timings that other init code fills in, plus the gate that sends
 * them once. Fields start at zero. setKeyInitPathDur and the IPC listener keep only the first
 * positive value they see. scheduleReport checks that enough fields are set and then posts a
 * StartupReportTask.
 */
package cn.brivovia.gamemanager.startup.init.flow;

import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

public class StartupStats {

    public long startTime = 0;

    public long initStartTime = 0;

    public long ipcConnTime = 0;

    public long ipcConnDur = 0;

    public long normalInitPathDur = 0;

    public long lowPriorityInitPathDur = 0;

    public long delayInitPathDur = 0;

    public long pullUpInitDur = 0;

    public long splashTime = 0;

    public long splashCloseTime = 0;

    public long reSplashTime = 0;

    public long reSplashCloseTime = 0;

    public boolean firstLaunch = false;

    public long initTime = 0;

    public long dynamicTime = 0;

    public static boolean enabled = false;
    /**
     * 上报性能数据
     */
    private static volatile boolean reported = false;

    private static StartupStats instance = null;



    long keyInitPathDur = 0;


    /**
     * Keeps the first positive value: 300 then 500 leaves 300. A value of 0 or below leaves the
     * field open for a later set.
     */
    public final void setKeyInitPathDur(long value) {
        if(keyInitPathDur <= 0) {
            keyInitPathDur = value;
        }
    }

    public static StartupStats getInstance() {
        if (instance == null) {
            synchronized (StartupStats.class) {
                if(instance == null) {
                    instance = new StartupStats();
                }
            }
        }
        return instance;
    }

    /**
     * Until initTime, delayInitPathDur and one of lowPriorityInitPathDur or pullUpInitDur are all
     * positive, this returns without marking the report done, so a later call can still report.
     * reported is set before the pull-up check, so a pull-up start without quick download is never
     * reported afterwards.
     */
    public final void scheduleReport() {
        if(reported || initTime <= 0 || delayInitPathDur <= 0) {
            return;
        }

        if(lowPriorityInitPathDur <= 0 && pullUpInitDur <= 0) {
            return;
        }

        reported = true;

        if(StartupState.isPullUpStartup && !AppInitializer.isQuickDownloadEnabled()) {
            return;
        }

        StartupReportTask task = new StartupReportTask(this, TaskPriority.STAT, TaskPriorityLevel.HIGHER);
        // If IPC has connected, the report runs at once; otherwise it runs after a delay of 15000
        // and reads the fields only then.
        if(ipcConnTime > 0) {
            TaskExecutor.execute(task);
        } else {
            TaskExecutor.executeDelayed(15000, task);
        }

    }

}
