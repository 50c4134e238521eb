/*
 * Base for runnables that wrap a PriorityTask. Subclasses record a start time before the run and
 * call reportIfSlow after it.
 */
package cn.brivovia.library.task;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.stats.RunStatsListener;

/**
 * 带耗时统计的任务执行基类
 */
public abstract class TaskRunnable implements Runnable {

  // 任务执行时间警告阈值
  public static int slowThresholdMs = 200;
  // 任务监控任务接收者
  protected static RunStatsListener runStatsListener = new RunStatsReporter();
  /**
   * 任务实体
   */
  protected PriorityTask task;

  public TaskRunnable(PriorityTask task) {
    this.task = task;
  }

  /**
   * Reports only when elapsed time is strictly over slowThresholdMs, so 200 ms is not reported and
   * 201 ms is. The value sent comes from a second clock read.
   */
  protected final void reportIfSlow(long start) {
    if (StatLogger.isEnabled()
        && (System.currentTimeMillis() - start > slowThresholdMs)) {
      runStatsListener.reportRun(task.getType(), task.getName(), System.currentTimeMillis() - start);
    }
  }
}
