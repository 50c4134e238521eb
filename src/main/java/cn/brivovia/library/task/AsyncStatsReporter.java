/*
 * Forwards NgAsyncTask timing and rejection figures to PerformanceStat as a key for the task name
 * followed by a key for the value, but only while StatLogger is enabled; with logging off every
 * report is dropped.
 */
package cn.brivovia.library.task;

import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.stats.AsyncStatsListener;

/**
 * 默认的异步任务统计实现，统计数据上报信息
 * <p/>
 */
final class AsyncStatsReporter implements AsyncStatsListener {

  /**
   * The long argument is the elapsed background time that AsyncWorker measures, not a clock
   * reading; the two pre- and post-execute methods below receive elapsed times the same way.
   */
  @Override public final void reportBackgroundTime(String taskName, long currentTimeMillis) {
    if (StatLogger.isEnabled()) {
      PerformanceStat.getInstance().put("ThOpCnAsyncN", taskName);
      PerformanceStat.getInstance().put("ThOpAsyncBgTm", currentTimeMillis);
    }
  }

  @Override public final void reportPreExecuteTime(String taskName, long currentTimeMillis) {
    if (StatLogger.isEnabled()) {
      PerformanceStat.getInstance().put("ThOpCnAsyncN", taskName);
      PerformanceStat.getInstance().put("ThOpAsyncPreExeTm", currentTimeMillis);
    }
  }

  @Override public final void reportPostExecuteTime(String taskName, long currentTimeMillis) {
    if (StatLogger.isEnabled()) {
      PerformanceStat.getInstance().put("ThOpCnAsyncN", taskName);
      PerformanceStat.getInstance().put("ThOpAsyncPstExeTm", currentTimeMillis);
    }
  }

  /**
   * reject is the newline-joined toString of each queued runnable, and size is the queue length,
   * both taken when the pool refused a task.
   */
  @Override public final void reportRejected(String reject, long size) {
    if (StatLogger.isEnabled()) {
      PerformanceStat.getInstance().put("ThOpAsyncRjExeTs", reject);
      PerformanceStat.getInstance().put("ThOpAsyncRjExeTsSz", size);
    }
  }
}
