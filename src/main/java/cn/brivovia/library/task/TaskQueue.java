/*
 * Lazily creates and starts one shared TaskQueueThread and hands posted tasks to it, so every task
 * sent through post runs on that thread in posting order.
 */
package cn.brivovia.library.task;

/**
 * 全局串行任务队列，首次使用时启动队列线程
 */
public final class TaskQueue {
    private static TaskQueueThread thread;

    private TaskQueue() {
    }

    public static synchronized TaskQueueThread getInstance() {
        if (thread == null) {
            thread = new TaskQueueThread();
            thread.start();
        }
        return thread;
    }

    public static void prepare() {
        getInstance();
    }

    public static void post(Runnable r) {
        getInstance().post(r);
    }
}
