/*
 * Click listener that calls showContent on its StarRankListFragment whichever view was clicked.
 */
package cn.brivovia.star.rank;

import android.view.View;

final class RankRefreshClickListener implements View.OnClickListener {
    final StarRankListFragment fragment;

    RankRefreshClickListener(StarRankListFragment starRankListFragment) {
        this.fragment = starRankListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showContent();
    }
}
