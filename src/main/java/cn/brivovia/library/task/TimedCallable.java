/*
 * Wraps a NamedCallable, times its call, and reports the name and elapsed milliseconds when the
 * call takes longer than slowThresholdMs.
 */
package cn.brivovia.library.task;

import cn.brivovia.library.task.stats.CostStatsListener;

import java.util.concurrent.Callable;

/**
 * 耗时打点用Callable
 * <p/>
 */
public final class TimedCallable<V> implements Callable<V> {

  public static int slowThresholdMs = 200;
  private static CostStatsListener statsListener;

  static {
    statsListener = new CostStatsReporter();
  }

  private NamedCallable<V> delegate;

  public TimedCallable(NamedCallable<V> c) {
    this.delegate = c;
  }

  public final V call() throws Exception {
    long s = System.currentTimeMillis();
    V v = null;
    if (delegate != null) {
      // An exception from the delegate propagates before the timing check, so failed calls are
      // never reported.
      v = delegate.call();
    }
    long m = System.currentTimeMillis() - s;
    if (m > slowThresholdMs) {
      statsListener.reportCost(delegate.name, m);
    }
    return v;
  }
}
