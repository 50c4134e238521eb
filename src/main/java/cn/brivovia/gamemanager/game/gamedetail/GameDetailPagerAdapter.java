/*
 * ViewPager adapter whose pages are the page's tab objects cast to View. Each view added to the
 * container is also the key object returned to the pager.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;

final class GameDetailPagerAdapter extends PagerAdapter {
    final GameDetailNativePage page;

    GameDetailPagerAdapter(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final int getCount() {
        return page.tabs.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as its key.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by index from page.tabs and ignores object. The order of tabs must not change while
        // their views are attached.
        container.removeView((View) page.tabs.get(position));
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A null list or an out-of-range position gives an empty title instead of throwing.
        return (page.tabs == null || position >= page.tabs.size()) ? "" : page.tabs.get(position).getTitle();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int position) {
        View view = null;
        // A null tab entry returns null and adds nothing to the container.
        if (page.tabs.get(position) != null) {
            view = (View) page.tabs.get(position);
        }
        if (view != null) {
            viewgroup.addView(view, -1, -1);
        }
        return view;
    }
}
