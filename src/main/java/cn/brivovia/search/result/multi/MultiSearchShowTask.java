/*
 * First runnable posted by showResult. It hides the container, then switches the pager without
 * animation to the "gift" tab when the input starts or ends with the gift string; a null input
 * counts as empty. It then posts MultiSearchRevealTask, so the current tab is loaded on a later
 * message, after the item change.
 */
package cn.brivovia.search.result.multi;

import android.view.View;

import jiuyou.lt.R;

import cn.brivovia.search.model.SearchResultModel;

final class MultiSearchShowTask implements Runnable {
  final MultiSearchResultView owner;

  MultiSearchShowTask(MultiSearchResultView multiSearchResultView) {
    this.owner = multiSearchResultView;
  }

  @Override
  public final void run() {
    this.owner.onPositionChanged(View.INVISIBLE);
    String text_ = this.owner.presenter.model2.getInputText() == null ? "" : this.owner.presenter.model2.getInputText();
    if (text_.startsWith(this.owner.getContext().getString(R.string.gift))
            || text_.endsWith(this.owner.getContext().getString(R.string.gift))) {
      this.owner.viewPager2.setCurrentItem(((SearchResultModel) this.owner.presenter.model).indexOfTab("gift"), false);
    }
    this.owner.viewPager2.postDelayed(new MultiSearchRevealTask(this), 0);
  }
}
