/*
 * Runs posted Runnables one at a time on a single daemon thread, taking them from a blocking queue
 * in the order they were offered; quit enqueues a sentinel that ends the loop once earlier tasks
 * have run.
 */
package cn.brivovia.library.task;

import cn.brivovia.library.stat.log.StatLogger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单线程任务队列：任务按投递顺序在本线程逐个执行，quit后线程结束
 */
public class TaskQueueThread extends Thread {
    /**
     * Compared by identity in run, so only this instance stops the thread; its empty body never
     * runs.
     */
    private static final Runnable QUIT = new Runnable() {
        @Override
        public void run() {
        }
    };
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

    public TaskQueueThread() {
        super("ng-task-queue");
        setDaemon(true);
    }

    public void post(Runnable r) {
        queue.offer(r);
    }

    public void execute(Runnable r) {
        queue.offer(r);
    }

    public void quit() {
        queue.offer(QUIT);
    }

    @Override
    public void run() {
        while (true) {
            Runnable r;
            try {
                r = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (r == QUIT) {
                return;
            }
            try {
                r.run();
            } catch (RuntimeException e) {
                StatLogger.error(e);
            }
        }
    }
}
