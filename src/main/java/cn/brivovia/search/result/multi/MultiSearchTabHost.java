/*
 * Lets MultiSearchPresenter and its posted tasks reach the fragment's pager, tab layout and
 * context, and install the pager adapter.
 */
package cn.brivovia.search.result.multi;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import cn.brivovia.library.uilib.generic.TabLayout;

public interface MultiSearchTabHost {
    ViewPager getViewPager();

    TabLayout getTabLayout();

    void setPagerAdapter(PagerAdapter pagerAdapter);

    Context getContext();
}
