package cn.brivovia.im.biz.group.fragment;

import android.view.View;

import cn.brivovia.library.uilib.generic.PageAdapter;

/**
 * Returns a prebuilt page view by index. Page i must already exist in the fragment's pageViews, because
 * nothing is created here.
 */
final class ZoneResultPageViewProviderAlt implements PageAdapter.PageFactory {
    final SearchGroupWithZoneResultFragment owner;

    ZoneResultPageViewProviderAlt(SearchGroupWithZoneResultFragment fragment) { this.owner = fragment; }

    @Override
    public final View createPage(int i) {
        return (View) this.owner.pageViews.get(i);
    }
}
