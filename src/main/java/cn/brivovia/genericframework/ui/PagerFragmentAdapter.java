/*
 * Adapts a BaseViewPagerFragment to FragmentStatePagerAdapter by forwarding the page count, page
 * fragments and titles to it.
 */
package cn.brivovia.genericframework.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    final BaseViewPagerFragment pagerFragment;

    PagerFragmentAdapter(BaseViewPagerFragment pagerFragment, FragmentManager fm) {
        super(fm);
        this.pagerFragment = pagerFragment;
    }

    @Override
    public final Fragment getItem(int i) {
        // Each page is given the pager fragment's environment before the adapter adds it, so pages
        // share the navigation environment of their pager.
        BaseFragment fragment = pagerFragment.getItem(i);
        fragment.setEnvironment(pagerFragment.getEnvironment());
        return fragment;
    }

    @Override
    public final int getCount() {
        return pagerFragment.getCount();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return pagerFragment.getPageTitle(position);
    }
}
