/*
 * Sends a slow TaskRunnable's type label, name and elapsed milliseconds to PerformanceStat as
 * three keyed values, only while StatLogger is enabled.
 */
package cn.brivovia.library.task;

import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.stats.RunStatsListener;

final class RunStatsReporter implements RunStatsListener {
  @Override public final void reportRun(String taskType, String name, long time) {
    if (StatLogger.isEnabled()) {
      PerformanceStat.getInstance().put("ThOpRT", taskType);
      PerformanceStat.getInstance().put("ThOpRN", name);
      PerformanceStat.getInstance().put("ThOpRTm", time);
    }
  }
}
