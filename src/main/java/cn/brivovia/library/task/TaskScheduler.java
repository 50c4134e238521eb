package cn.brivovia.library.task;

import cn.brivovia.library.stat.log.StatLogger;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务调度器:<br/>
 * <pre>
 *     优先级任务调度器:
 *     使用Priority阻塞队列，按任务优先级提交到线程池执行
 *     同时运行的任务达到5个时，取出的任务会重新放回队列等待
 * </pre>
 * <p/>
 */

public final class TaskScheduler implements Runnable {
  // 正在运行的任务
  private int runningCount = 0;
  // 任务调度队列
  public PriorityBlockingQueue<PriorityRunnable> queue = new PriorityBlockingQueue<PriorityRunnable>();

  /**
   * The dispatch thread starts with the singleton and runs for the life of the process.
   */
  private Thread thread = new Thread(this);
  private static TaskScheduler instance = null;

  // 构造器
  private TaskScheduler() {
    // A daemon thread, so the dispatcher never keeps a JVM host from exiting.
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized static TaskScheduler getInstance() {
    if (null == instance) instance = new TaskScheduler();
    return instance;
  }

  // 任务处理
  public final void run() {
    while (true) {
      try {
        PriorityRunnable poll = null;
        if (null != (poll = queue.take())) {
          // At most 5 tasks are counted as running. A task taken while all slots are in use goes
          // back into the queue until a slot frees.
          if (runningCount < 5) {
            StatLogger.log("线程任务: " + poll.task.getName() + " 优先级别: " + poll.task.getPriorityStr() + "  类型: " + poll.task.getType() + " 进入线程池");
            TaskExecutor.getExecutor().execute(poll);
            // Counted on the dispatch thread and decremented on pool threads, so both sides
            // synchronize.
            onTaskStarted();
          } else {
            StatLogger.log("线程任务: " + poll.task.getName() + " 优先级别: " + poll.task.getPriorityStr() + "  类型: " + poll.task.getType() + " 重新进入线程等待队列");
            queue.offer(poll);
            // Waits for a slot before taking again, instead of spinning on the queue.
            waitForSlot();
          }
        }
      } catch (Exception e) {
        // Errors are swallowed so the dispatch loop keeps running.
        continue;
      }
    }
  }

  private synchronized void onTaskStarted() {
    ++this.runningCount;
  }

  public final synchronized void onTaskFinished() {
    --this.runningCount;
    notifyAll();
  }

  private synchronized void waitForSlot() throws InterruptedException {
    while (runningCount >= 5) {
      wait();
    }
  }
}
