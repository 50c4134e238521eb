/*
 * Web-view scroll listener that dims a given view as the page scrolls, then forwards the scroll to
 * the owning result view's external listener, if one is set.
 */
package cn.brivovia.search.result.content;

import android.view.View;

import cn.brivovia.library.component.browser.WebViewEx;

final class SearchGameFadeListener implements WebViewEx.ScrollListener {
  final SearchGameResultView owner;
  final View view;

  SearchGameFadeListener(SearchGameResultView gameResultView, View v) {
    this.owner = gameResultView;
    this.view = v;
  }

  @Override
  public final void onScrollChanged(int dy, int oldScrollY) {
    // Fades the view down to 0.9 alpha while scrolling over its height
    if (dy <= this.view.getHeight()) {
      // Example: with a view height of 200 and dy 100, alpha is 1 - 100*0.1/200 = 0.95. At dy 200
      // it reaches 0.9, matching the else branch.
      SearchGameResultView.setViewAlpha(this.view, (float) (1.0d - ((((double) dy) * 0.1d) / ((double) this.view.getHeight()))));
    } else {
      SearchGameResultView.setViewAlpha(this.view, 0.9f);
    }
    if (this.owner.scrollListener != null) {
      this.owner.scrollListener.onScrollChanged(dy, oldScrollY);
    }
  }
}
