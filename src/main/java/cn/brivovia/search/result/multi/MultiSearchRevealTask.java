/*
 * Last step of showResult's posted chain. It loads the pager's current tab through the presenter,
 * then makes the result container visible again.
 */
package cn.brivovia.search.result.multi;

import android.view.View;

final class MultiSearchRevealTask implements Runnable {
  final MultiSearchShowTask showTask;

  MultiSearchRevealTask(MultiSearchShowTask multiSearchShowTask) {
    this.showTask = multiSearchShowTask;
  }

  @Override
  public final void run() {
    this.showTask.owner.presenter.loadTab(this.showTask.owner.viewPager2.getCurrentItem());
    this.showTask.owner.onPositionChanged(View.VISIBLE);
  }
}
