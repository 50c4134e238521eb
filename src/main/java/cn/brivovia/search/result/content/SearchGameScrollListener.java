/*
 * Forwards horizontal list scrolls to the owning view's external scrollListener when one is set.
 * The RecyclerView's dy is passed as both arguments.
 */
package cn.brivovia.search.result.content;

import android.support.v7.widget.RecyclerView;

final class SearchGameScrollListener extends RecyclerView.OnScrollListener {
  final SearchGameResultView owner;

  SearchGameScrollListener(SearchGameResultView gameResultView) {
    this.owner = gameResultView;
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (this.owner.scrollListener != null) {
      this.owner.scrollListener.onScrollChanged(dy, dy);
    }
  }
}
