/*
 * Routes work between one static thread pool and a Handler on the main Looper. Besides execute,
 * the delayed variants wait on the main Handler and then dispatch through execute, while
 * executeImmediately sends background PriorityTasks straight to the pool. The many alias methods
 * only forward to execute, executeDelayed or runOnUiThread, and the post family always runs on the
 * main thread.
 */
package cn.brivovia.library.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务分发：PriorityTask按优先级经TaskScheduler进入线程池，UI类任务投递到主线程；
 * post/runOnUiThread系列方法在主线程执行。
 */
public final class TaskExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger threadCount = new AtomicInteger();
    /**
     * Keeps 5 core threads; the queue of 256 must fill before more threads are added, up to 64,
     * and extra threads idle for 30 seconds stop. With 64 busy and 256 waiting, execute throws
     * RejectedExecutionException.
     */
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 64, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(256), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Threads are numbered ng-task-1, ng-task-2 and so on for the life of the
                    // process.
                    Thread t = new Thread(r, "ng-task-" + threadCount.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    private TaskExecutor() {
    }

    /** 后台线程池 */
    public static ThreadPoolExecutor getExecutor() {
        return pool;
    }

    public static ExecutorService getInstance() {
        return pool;
    }

    /** 后台执行；PriorityTask进入优先级队列，UI类任务转到主线程 */
    public static void execute(Runnable r) {
        if (r instanceof PriorityTask) {
            PriorityTask task = (PriorityTask) r;
            if (task.isUiTask()) {
                mainHandler.post(r);
            } else {
                // Offered to the scheduler's queue rather than the pool, so TaskScheduler decides
                // when it runs.
                TaskScheduler.getInstance().queue.offer(new PriorityRunnable(task));
            }
        } else {
            pool.execute(r);
        }
    }

    /** 执行带名称的Callable，耗时过长时打点 */
    public static <V> Future<V> execute(NamedCallable<V> callable) {
        // The pool runs a TimedCallable wrapper around the callable, and the returned Future
        // belongs to that wrapper.
        return pool.submit(new TimedCallable<V>(callable));
    }

    public static void execute(long delayMs, Runnable r) {
        executeDelayed(delayMs, r);
    }

    public static void executeDelayed(long delayMs, final Runnable r) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dispatch happens on the main thread after the delay, so a PriorityTask still
                // takes the priority or main-thread route.
                execute(r);
            }
        }, delayMs);
    }

    public static void executeNamed(Runnable r) {
        execute(r);
    }

    public static void executeTask(Runnable r) {
        execute(r);
    }

    public static void runInBackground(Runnable r) {
        execute(r);
    }

    public static void schedule(Runnable r) {
        execute(r);
    }

    public static void scheduleDelayed(long delayMs, Runnable r) {
        executeDelayed(delayMs, r);
    }

    public static void submit(Runnable r) {
        execute(r);
    }

    public static void submit(long delayMs, Runnable r) {
        executeDelayed(delayMs, r);
    }

    /** 排在主线程当前消息之后再分发 */
    public static void executeLater(Runnable r) {
        // Even with zero delay the dispatch waits until the main thread finishes its current
        // message.
        executeDelayed(0L, r);
    }

    /** 不经优先级队列直接进入线程池；UI类任务转到主线程 */
    public static void executeImmediately(Runnable r) {
        if (r instanceof PriorityTask) {
            PriorityTask task = (PriorityTask) r;
            if (task.isUiTask()) {
                mainHandler.post(r);
            } else {
                // Wrapped in SimpleRunnable instead of PriorityRunnable, skipping TaskScheduler.
                pool.execute(new SimpleRunnable(task));
            }
        } else {
            pool.execute(r);
        }
    }

    /** 投递到主线程 */
    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(long delayMs, Runnable r) {
        // Unlike executeDelayed, the Runnable itself runs on the main thread after the delay.
        mainHandler.postDelayed(r, delayMs);
    }

    public static void postOnUiThread(Runnable r) {
        mainHandler.post(r);
    }

    public static void runOnUiThreadDelayed(long delayMs, Runnable r) {
        mainHandler.postDelayed(r, delayMs);
    }

    /** 在主线程执行，已在主线程时立即执行 */
    public static void runOnUiThread(Runnable r) {
        // On the main thread the Runnable finishes before this returns; from any other thread this
        // returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }

    public static void executeOnUiThread(Runnable r) {
        runOnUiThread(r);
    }

    public static void executeOnMain(Runnable r) {
        runOnUiThread(r);
    }

    public static void executeOnUi(Runnable r) {
        runOnUiThread(r);
    }

    public static void shutdown() {
        // Queued tasks still run, but any later execute throws RejectedExecutionException, since
        // the static pool is never rebuilt.
        pool.shutdown();
    }
}
