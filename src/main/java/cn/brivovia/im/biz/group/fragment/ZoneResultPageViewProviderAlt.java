package cn.brivovia.im.biz.group.fragment;

import android.view.View;

import cn.brivovia.library.uilib.generic.PageAdapter;

/**
 * Returns a prebuilt page view by index. Page i must already exist in this$0.pageViews, because
 * nothing is created here.
 */
final class ZoneResultPageViewProviderAlt implements PageAdapter.PageFactory {
    final SearchGroupWithZoneResultFragment$5 owner;

    ZoneResultPageViewProviderAlt(SearchGroupWithZoneResultFragment$5 searchGroupWithZoneResultFragment$5) { this.owner = searchGroupWithZoneResultFragment$5; }

    @Override
    public final View createPage(int i) {
        return (View) this.owner.this$0.pageViews.get(i);
    }
}
