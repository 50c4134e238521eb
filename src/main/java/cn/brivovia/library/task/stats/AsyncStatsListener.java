/*
 * Receives NgAsyncTask stage timings and pool rejections. The timing methods get elapsed
 * milliseconds in their long argument, and reportRejected gets the queue length.
 */
package cn.brivovia.library.task.stats;

/**
 * NGAsyncTask信息统计回调
 * <p/>
 */
public interface AsyncStatsListener {

  void reportBackgroundTime(String taskName, long currentTimeMillis);

  void reportPreExecuteTime(String taskName, long currentTimeMillis);

  void reportPostExecuteTime(String taskName, long currentTimeMillis);

  void reportRejected(String reject, long size);
}
