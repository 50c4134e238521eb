/*
 * Drives periodic stat work on one daemon thread that wakes every ten seconds. On each wake it
 * asks each registered flusher to write its in-memory counts to the database. In processes other
 * than the main and push ones, it also schedules a FlushTask to send stored data once the
 * configured interval has passed. While the WA log switch is on, it triggers a performance report
 * every thirteenth wake and a WA upload from the core process every twenty-fifth wake.
 * scheduleSend sets waitingForSend and FlushTask clears it, so a new send is scheduled only after
 * the previous FlushTask has finished.
 */
package cn.brivovia.library.stat.behavior;

import android.content.Context;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaLogSwitch;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.NgdidProvider;

import com.wa.base.wa.WaEntry;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class StatSendThread implements Runnable {
    private static StatSendThread instance = null;
    private static boolean started = false;
    private static Thread thread;
    /**
     * Filled once by start with StatAggregator and BehaviorStat; FlushTask reads the same static
     * list from the executor thread.
     */
    static final List<StatFlusher> flushers = new ArrayList(2);
    boolean waitingForSend;
    private final int intervalMs;
    /**
     * Number of send intervals per long interval. For example, a 60000 ms long interval over a
     * 10000 ms interval gives 6, so every sixth send asks for priority 1.
     */
    private int longIntervalCycles;
    private int sendCounter = 0;
    private int uploadCounter = 0;
    private int flushCounter = 0;

    /**
     * Only the first call does anything, since a set instance turns later calls into no-ops;
     * flushers is therefore filled once.
     */
    public static void start(Context context) {
        if (instance == null) {
            instance = new StatSendThread(context);
            flushers.add(StatAggregator.getInstance());
            flushers.add(BehaviorStat.getInstance());
            thread = new Thread(instance, StatSendThread.class.getSimpleName());
            thread.setDaemon(true);
            thread.start();
            if (ProcessIdentity.getInstance().isCoreProcess()) {
                StatLogger.info("getNGDID=" + NgdidProvider.getNgdid(), new Object[0]);
            }
        }
    }

    /**
     * Interrupting the thread makes the sleep in run throw, and the loop returns. instance stays
     * set, so start cannot launch a new thread afterwards.
     */
    public static void stop() {
        if (instance != null) {
            thread.interrupt();
        }
    }

    private StatSendThread(Context context) {
        this.intervalMs = context.getResources().getInteger(R.integer.send_stat_interval);
        this.longIntervalCycles = context.getResources().getInteger(R.integer.send_stat_long_interval) / this.intervalMs;
    }

    @Override
    public final void run() {
        // started keeps the loop from running twice if run is invoked again on the same instance.
        if (!started) {
            started = true;
            while (true) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    return;
                }
                if (WaLogSwitch.getInstance().enabled) {
                    if (this.flushCounter < 12) {
                        this.flushCounter++;
                    } else {
                        PerformanceStat.getInstance().reportStat();
                        if (!ProcessIdentity.getInstance().isPushProcess()) {
                            WaEntry.handleMsg(2);
                        }
                        this.flushCounter = 0;
                    }
                    if (this.uploadCounter < 24) {
                        this.uploadCounter++;
                    } else {
                        if (ProcessIdentity.getInstance().isCoreProcess()) {
                            WaEntry.handleMsg(1);
                        }
                        this.uploadCounter = 0;
                    }
                }
                try {
                    for (StatFlusher flush : flushers) {
                        flush.flush();
                    }
                } catch (OutOfMemoryError e2) {
                    StatLogger.error(e2);
                }
                // A send is skipped while a FlushTask is pending and never happens in the main or
                // push process, so those processes only write counts to the database.
                if (!(this.waitingForSend || ProcessIdentity.getInstance().isMainProcess() || ProcessIdentity.getInstance().isPushProcess())) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long j = PrefManager.getInstance().getPrefs().getLong("pref_stat_last_sent_time", 0L);
                    // Send only when the interval has passed or the stored time is unusable.
                    if (j == 0 || j + ((long) this.intervalMs) < currentTimeMillis || j > currentTimeMillis) {
                        // With longIntervalCycles of 6, sends one to five use priority 2, and the
                        // sixth uses priority 1 and resets the counter.
                        int i = this.sendCounter + 1;
                        this.sendCounter = i;
                        if (i % this.longIntervalCycles == 0) {
                            scheduleSend(1);
                            this.sendCounter = 0;
                        } else {
                            scheduleSend(2);
                        }
                        try {
                            // The time is stored whether or not the send later succeeds, so the
                            // next attempt waits a full interval.
                            PrefManager.getInstance().getPrefs().putLong("pref_stat_last_sent_time", System.currentTimeMillis());
                        } catch (Exception e3) {
                            StatLogger.info(e3);
                        }
                    }
                }
            }
        }
    }

    private void scheduleSend(int i) {
        this.waitingForSend = true;
        TaskExecutor.execute(new FlushTask(this, TaskPriority.FLUSH, TaskPriorityLevel.HIGHER, i));
    }
}
