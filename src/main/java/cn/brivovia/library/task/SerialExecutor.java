/*
 * Runs submitted Runnables one at a time, in submission order, on a single daemon thread named
 * ng-serial owned by a lazily created singleton.
 */
package cn.brivovia.library.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行执行器：任务在一个后台线程上按提交顺序执行
 */
public final class SerialExecutor {
    private static SerialExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ng-serial");
            // Daemon, so a task still pending does not keep the JVM alive.
            t.setDaemon(true);
            return t;
        }
    });

    public SerialExecutor(byte unused) {
    }

    public static synchronized SerialExecutor getInstance() {
        if (instance == null) {
            instance = new SerialExecutor((byte) 0);
        }
        return instance;
    }

    public static void execute(Runnable r) {
        // If a task throws, the single-thread executor replaces its thread and keeps running later
        // tasks.
        getInstance().executor.execute(r);
    }
}
