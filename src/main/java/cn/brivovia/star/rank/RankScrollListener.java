/*
 * Turns RecyclerView scrolling in StarRankListFragment into ListActionListener calls, and nothing
 * happens while the fragment has no listener.
 */
package cn.brivovia.star.rank;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

final class RankScrollListener extends RecyclerView.OnScrollListener {
    final StarRankListFragment fragment;

    RankScrollListener(StarRankListFragment starRankListFragment) {
        this.fragment = starRankListFragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.fragment.listActionListener != null) {
            // A dy above 0 calls onRefresh, while a dy of 0 or less reports 1 when the list cannot
            // scroll further up and 0 otherwise.
            if (dy > 0) {
                this.fragment.listActionListener.onRefresh();
            } else {
                this.fragment.listActionListener.onPositionChanged(!ViewCompat.canScrollVertically(this.fragment.getListView(), -1)?1:0);
            }
        }
    }
}
