/*
 * Runs a task's doInBackground on a pool thread and posts the result itself. It first marks the
 * task started so AsyncFutureTask does not post a second result, and it reports runs that reach
 * the background threshold.
 */
package cn.brivovia.library.task;

import android.os.Process;

final class AsyncWorker extends NgAsyncTask.WorkerCallable {

  final NgAsyncTask task;

  AsyncWorker(NgAsyncTask t) {
    this.task = t;
  }

  public final Object call() {
    this.task.started.set(true);
    Process.setThreadPriority(10);
    long s = System.currentTimeMillis();

    Object res = task.doInBackground(params);

    long background = System.currentTimeMillis() - s;
    // With >=, a run of exactly 200 ms at the default threshold is reported.
    if (background >= NgAsyncTask.backgroundThresholdMs) {
      NgAsyncTask.costStatsListener.reportBackgroundTime(this.task.name, background);
    }
    return task.postResult(res);
  }
}
