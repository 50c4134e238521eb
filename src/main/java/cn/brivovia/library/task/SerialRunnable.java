/*
 * Wraps each runnable that SerialExecutor queues, so that the next queued one starts when this one
 * ends.
 */
package cn.brivovia.library.task;

final class SerialRunnable implements Runnable {

  final Runnable r;
  final NgAsyncTask.SerialExecutor serialExecutor;

  SerialRunnable(NgAsyncTask.SerialExecutor serialExecutor, Runnable r) {
    this.serialExecutor = serialExecutor;
    this.r = r;
  }

  public final void run() {
    try {
      this.r.run();
      return;

    } finally {
      // Called in finally, so a runnable that throws still lets the serial queue move on.
      this.serialExecutor.scheduleNext();
    }
  }

  public final String toString() {
    return this.r.toString();
  }
}
