/*
 * Receives a slow TimedCallable's name and its elapsed milliseconds.
 */
package cn.brivovia.library.task.stats;

/**
 * 任务耗时信息回调
 * <p/>
 */
public interface CostStatsListener {

  void reportCost(String name, long cost);
}
