/*
 * Reads the stored activation boolean and caches it on StatReporter as the text "true" or "false".
 * It passes the same text to the callback on the thread running the task. That text is never
 * empty, so later reports use the cache.
 */
package cn.brivovia.star.util;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.PriorityTask;

/**
 * <p>激活异步任务<p>
 */
final class ActivateTask extends PriorityTask {

  final StatReporter reporter;

  final Callback callback;

  ActivateTask(StatReporter reporter, int priority, Callback callback) {
    super(priority);
    this.reporter = reporter;
    this.callback = callback;
  }

  @Override
  public final void run() {
    reporter.activeUserFlag = String.valueOf(PrefManager.getInstance().getPrefs().getBoolean(
        "pref_key_is_activate_user", false));
    callback.onResult(reporter.activeUserFlag);
  }
}
