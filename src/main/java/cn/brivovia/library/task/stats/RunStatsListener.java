/*
 * Receives a slow TaskRunnable's type label, name and elapsed milliseconds.
 */
package cn.brivovia.library.task.stats;

/**
 * 任务执行统计回调
 */
public abstract interface RunStatsListener {

  void reportRun(String taskType, String name, long time);
}
