/*
 * Runs registered alarm jobs. register stores a job per alarm type in a shared static table and,
 * on first use, starts one daemon thread that calls checkAll every minute, with the first run one
 * minute after that. checkAll asks each job whether it is due and runs it if so. The
 * "msg_alarm_check_now" message triggers the same pass at once on the caller's thread. Changes to
 * the table are synchronized on the class.
 */
package cn.brivovia.gamemanager.module.alarm;

import android.os.Bundle;
import android.util.SparseArray;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Checks the registered alarms once a minute on its own thread; "msg_alarm_check_now" checks them
 * at once.
 */
@ControllerList({"msg_alarm_check_now"})
public class BrivoViaAlarmController extends BaseController {
    private static final long PERIOD_MS = 60 * 1000L;
    private static final SparseArray<IAlarmEvent> events = new SparseArray<IAlarmEvent>();
    // Created once by the first register and never shut down; unregistering every job leaves it
    // ticking over an empty table.
    private static ScheduledExecutorService timer;

    /** Registers (or replaces) the job of alarm type and starts the checks. */
    public static synchronized void register(int alarmType, IAlarmEvent event) {
        events.put(alarmType, event);
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "alarm-check");
                    t.setDaemon(true);
                    return t;
                }
            });
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    checkAll();
                }
            }, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
        }
    }

    public static synchronized void unregister(int alarmType) {
        events.remove(alarmType);
    }

    static void checkAll() {
        SparseArray<IAlarmEvent> copy;
        synchronized (BrivoViaAlarmController.class) {
            // Working on a copy lets jobs run outside the lock, so a job may register or
            // unregister during the pass without blocking or disturbing the loop; such changes
            // take effect on the next pass.
            copy = events.clone();
        }
        for (int i = 0; i < copy.size(); i++) {
            int type = copy.keyAt(i);
            IAlarmEvent event = copy.valueAt(i);
            try {
                if (event.checkTime(type)) {
                    event.handleAlarmEvent(type);
                }
            } catch (Throwable t) {
                StatLogger.error(t);
            }
        }
    }

    @Override
    public void handleMessage(String messageId, Bundle bundle, IResultListener listener) {
        if ("msg_alarm_check_now".equals(messageId)) {
            checkAll();
        }
    }
}
