/*
 * Completes an NgAsyncTask's future. If the worker never started, for example after a cancel
 * before it ran, this class posts the result itself, null on cancel, so the main-thread handler
 * can still mark the task FINISHED.
 */
package cn.brivovia.library.task;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class AsyncFutureTask extends FutureTask {

  final NgAsyncTask task;

  AsyncFutureTask(NgAsyncTask t, Callable c) {
    super(c);
    this.task = t;
  }

  protected final void done() {
    try {
      Object result = get();
      if (!task.started.get()) {
        task.postResult(result);
      }
      return;
    } catch (InterruptedException e) {
      Log.w("NGAsyncTask", e);
      return;
    } catch (ExecutionException e) {
      // An exception thrown from doInBackground is rethrown here on the pool thread, and no result
      // message is posted.
      throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
    } catch (CancellationException e) {
      if (!task.started.get()) {
        this.task.postResult(null);
      }
    }
    return;
  }

  public final String toString() {
    return this.task.name;
  }
}
