/*
 * Pager adapter that delegates page creation, page count and titles to the pages fragment, and
 * gives each created page the pages fragment's environment before returning it.
 */
package cn.brivovia.star.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.brivovia.genericframework.ui.BaseFragment;

final class StarRankPagerAdapter extends FragmentStatePagerAdapter {
    private final StarRankListPagesFragment pagesFragment;

    StarRankPagerAdapter(StarRankListPagesFragment starRankListPagesFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final Fragment getItem(int i) {
        BaseFragment item = this.pagesFragment.getItem(i);
        // The environment is set on every created page, because a FragmentStatePagerAdapter may
        // call getItem again for pages it has dropped.
        item.setEnvironment(this.pagesFragment.getEnvironment());
        return item;
    }

    @Override
    public final int getCount() {
        return this.pagesFragment.getCount();
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return this.pagesFragment.getPageTitle(i);
    }
}
