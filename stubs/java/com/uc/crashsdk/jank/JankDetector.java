// Stand-in for the crash SDK's jank/ANR detector (no registry serves the SDK). It times every
// message of the main looper through Looper.setMessageLogging and watches for blocked messages
// from a daemon thread.
package com.uc.crashsdk.jank;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/** Measures main-thread messages and reports slow ones and ANRs. */
public class JankDetector {
    /** Messages at or above this many ms are reported as jank. */
    public static final long JANK_THRESHOLD_MS = 500;
    private static JankDetector instance;

    private JankListener jankListener;
    private AnrListener anrListener;
    private long anrTimeoutMs;
    private Thread watchedThread;
    private volatile long dispatchStart;
    private volatile String dispatching;
    private volatile boolean anrReported;
    private Thread watchdog;
    private boolean started;

    public static synchronized JankDetector getInstance() {
        if (instance == null) {
            instance = new JankDetector();
        }
        return instance;
    }

    /** Starts timing the main looper's messages. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>> Dispatching")) {
                    dispatching = x;
                    anrReported = false;
                    dispatchStart = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<< Finished") && dispatchStart > 0) {
                    long duration = SystemClock.uptimeMillis() - dispatchStart;
                    dispatchStart = 0;
                    JankListener l = jankListener;
                    if (l != null && duration >= JANK_THRESHOLD_MS) {
                        l.onJank(new JankInfo(duration, dispatching));
                    }
                }
            }
        });
    }

    public void setJankListener(JankListener listener) {
        this.jankListener = listener;
    }

    /** Watches the thread with the given id (the main thread) for messages running past timeoutMs. */
    public synchronized void registerAnrListener(Context context, AnrListener listener, long timeoutMs, long threadId) {
        this.anrListener = listener;
        this.anrTimeoutMs = timeoutMs;
        this.watchedThread = Looper.getMainLooper().getThread().getId() == threadId ? Looper.getMainLooper().getThread() : null;
        if (watchdog == null && watchedThread != null) {
            watchdog = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(Math.max(500, anrTimeoutMs / 5));
                        } catch (InterruptedException e) {
                            return;
                        }
                        long start = dispatchStart;
                        AnrListener l = anrListener;
                        if (l != null && start > 0 && !anrReported
                                && SystemClock.uptimeMillis() - start >= anrTimeoutMs) {
                            anrReported = true;
                            StringBuilder sb = new StringBuilder();
                            for (StackTraceElement e : watchedThread.getStackTrace()) {
                                sb.append("\tat ").append(e).append('\n');
                            }
                            l.onAnr(sb.toString());
                        }
                    }
                }
            }, "anr-watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }
    }

    /** Stops timing messages. */
    public synchronized void stop() {
        if (started) {
            Looper.getMainLooper().setMessageLogging(null);
            started = false;
        }
    }

    /** Forgets a message being timed. */
    public void reset() {
        dispatchStart = 0;
        anrReported = false;
    }

    /** Drops the listeners and the watchdog. */
    public synchronized void release() {
        jankListener = null;
        anrListener = null;
        if (watchdog != null) {
            watchdog.interrupt();
            watchdog = null;
        }
    }
}
