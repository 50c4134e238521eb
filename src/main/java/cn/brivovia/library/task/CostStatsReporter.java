/*
 * Sends a slow TimedCallable's name and elapsed milliseconds to PerformanceStat, only while
 * StatLogger is enabled.
 */
package cn.brivovia.library.task;

import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.stats.CostStatsListener;

final class CostStatsReporter implements CostStatsListener {

  /**
   * currentTimeMillis holds the elapsed time passed in, not a clock reading.
   */
  @Override public final void reportCost(String taskName, long currentTimeMillis) {
    if (StatLogger.isEnabled()) {
      PerformanceStat.getInstance().put("ThOpCN", taskName);
      PerformanceStat.getInstance().put("ThOpCTm", currentTimeMillis);
    }
  }
}
