/*
 * Bridges StarRankListFragment list actions to StarRankListPagesFragment, where onRefresh
 * schedules a refresh and onPositionChanged passes the value on, both through the pages fragment's
 * static helpers.
 */
package cn.brivovia.star.rank;

final class RankPagesListener implements StarRankListFragment.ListActionListener {
    final StarRankListPagesFragment pagesFragment;

    RankPagesListener(StarRankListPagesFragment starRankListPagesFragment) {
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final void onRefresh() {
        StarRankListPagesFragment.scheduleRefresh(this.pagesFragment);
    }

    @Override
    public final void onPositionChanged(int i) {
        StarRankListPagesFragment.onPageChanged(this.pagesFragment, i);
    }
}
