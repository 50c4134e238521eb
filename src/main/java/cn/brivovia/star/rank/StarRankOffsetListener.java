/*
 * Ties the pages fragment's header alpha and toolbar scrim to how far the app bar has collapsed,
 * passing abs(offset) divided by the total scroll range to updateHeaderAlpha.
 */
package cn.brivovia.star.rank;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;

import jiuyou.lt.R;

final class StarRankOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final StarRankListPagesFragment pagesFragment;
    /**
     * AppBarLayout offsets are zero or negative, so starting at 1 makes the first call pass the
     * change check.
     */
    private int lastOffset = 1;

    StarRankOffsetListener(StarRankListPagesFragment starRankListPagesFragment) {
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Repeated offsets are skipped, except 0, which is handled on every call.
        if (this.lastOffset != i || i == 0) {
            this.lastOffset = i;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.pagesFragment.mRootView.findViewById(R.id.collapse_toolbar);
            // A scroll range of 0 means the bar cannot collapse: use the solid scrim and full
            // alpha, which also avoids dividing by zero below.
            if (appBarLayout.getTotalScrollRange() == 0) {
                collapsingToolbarLayout.setContentScrimColor(this.pagesFragment.mApp.getResources().getColor(R.color.ng_toolbar_bg_color));
                this.pagesFragment.updateHeaderAlpha(1.0f);
                return;
            }
            collapsingToolbarLayout.setContentScrimColor(this.pagesFragment.mApp.getResources().getColor(android.R.color.transparent));
            // For example, offset -150 with a range of 300 gives alpha 0.5, and full collapse
            // gives 1.
            this.pagesFragment.updateHeaderAlpha((Math.abs(i) * 1.0f) / appBarLayout.getTotalScrollRange());
        }
    }
}
