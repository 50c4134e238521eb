/*
 * Runs a PriorityTask directly and reports it if it is slow; unlike PriorityRunnable, it does not
 * release a TaskScheduler slot.
 */
package cn.brivovia.library.task;

/**
 * 简单且不排序的任务
 * <p/>
 */
public final class SimpleRunnable extends TaskRunnable {

  public SimpleRunnable(PriorityTask task) {
    super(task);
  }

  public final void run() {
    long start = System.currentTimeMillis();
    if (null != task) {
      task.run();
    }
    reportIfSlow(start);
  }
}
