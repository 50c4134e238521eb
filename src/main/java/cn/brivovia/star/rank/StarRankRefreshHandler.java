/*
 * Pull-to-refresh rules for the pages fragment, applied to the fragment of the current tab. A pull
 * starts only when that fragment exists, the tab's info does not turn refresh off, the top banner
 * sits at the top and the fragment reports itself expanded. Starting a refresh tells the fragment
 * to refresh and asks the pages fragment to schedule a refresh. The current fragment must
 * implement Expandable, or the casts fail.
 */
package cn.brivovia.star.rank;

import android.view.View;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.star.club.top.Expandable;
import cn.brivovia.star.rank.model.pojo.StarRankTabInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class StarRankRefreshHandler implements PtrHandler {
    private final StarRankListPagesFragment pagesFragment;

    StarRankRefreshHandler(StarRankListPagesFragment starRankListPagesFragment) {
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // Unlike tabInfos below, fragments and currentTab are read here without null or range
        // checks.
        BaseFragment baseFragment = (BaseFragment) this.pagesFragment.fragments.get(this.pagesFragment.currentTab);
        if (baseFragment == null) {
            return false;
        }
        // Tabs that turn pull-to-refresh off never refresh
        if (this.pagesFragment.tabInfos != null && this.pagesFragment.currentTab < this.pagesFragment.tabInfos.size() && this.pagesFragment.tabInfos.get(this.pagesFragment.currentTab) != null && ((StarRankTabInfo) this.pagesFragment.tabInfos.get(this.pagesFragment.currentTab)).getDropRefresh() == 0) {
            return false;
        }
        // A pull is allowed only when wholeTopBanner sits at the very top (getTop() is 0) and the
        // page is expanded.
        return this.pagesFragment.wholeTopBanner.getTop() == 0 && ((Expandable) baseFragment).isExpanded();
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        BaseFragment baseFragment = (BaseFragment) this.pagesFragment.fragments.get(this.pagesFragment.currentTab);
        if (baseFragment != null) {
            ((Expandable) baseFragment).refresh();
            this.pagesFragment.scheduleRefresh();
            // Tabs with extension 1 end the refresh indicator at once; for other tabs
            // refreshComplete is not called here.
            if (this.pagesFragment.tabInfos != null && this.pagesFragment.currentTab < this.pagesFragment.tabInfos.size() && this.pagesFragment.tabInfos.get(this.pagesFragment.currentTab) != null && ((StarRankTabInfo) this.pagesFragment.tabInfos.get(this.pagesFragment.currentTab)).getExtension() == 1) {
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    public final void onMovePos(int i) {
    }

    public final void onRefreshComplete() {
    }
}
