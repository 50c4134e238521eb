package cn.brivovia.library.task;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 优先级任务
 * <p/>
 */
public final class PriorityRunnable extends TaskRunnable implements
    Comparable {

  @Override
  public final int compareTo(java.lang.Object o) {
    // Accepts any TaskRunnable. The queue takes the smallest first, so the comparison is reversed
    // and the higher priority runs first.
    TaskRunnable r = (TaskRunnable) o;
    if (null == r) return 1;
    return r.task.compareTo(task);
  }

  public PriorityRunnable(PriorityTask task) {
    super(task);
  }

  public final void run() {
    try {
      long start = System.currentTimeMillis();
      if (null != task) {
        if (StatLogger.isEnabled()) {
          StatLogger.log("线程任务: " + task.getName() + " 优先级别: " + task.getPriorityStr() + "  类型: " + task.getType() + "  正在执行");
        }
        task.run();
      }
      // Skipped when the task throws.
      reportIfSlow(start);
    } finally {
      if (StatLogger.isEnabled()) {
        StatLogger.log("线程任务: " + task.getName() + " 优先级别: " + task.getPriorityStr() + "  类型: " + task.getType() + "  执行完成");
      }
      // Releases the scheduler slot even when the task throws.
      TaskScheduler.getInstance().onTaskFinished();
    }
  }
}
