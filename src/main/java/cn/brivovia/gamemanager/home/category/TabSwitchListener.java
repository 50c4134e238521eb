/*
 * Switches the rank list to another tab. onTabSelected only stores the tab name, and onClick then
 * applies it, so onTabSelected must run first or tabName is still null. A switch clears the list
 * and paging, sets the adapter's rank type, re-adds the footer and requests fresh data.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class TabSwitchListener implements CategoryRankFragment.RankSelectListener {

    String tabName;
    final CategoryRankFragment fragment;

    TabSwitchListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Posted before the early return, so the tab visuals refresh even when the same tab is
        // tapped again.
        fragment.rootView.postDelayed(new RefreshTabRunnable(this), 0);

        //tab不变且selectedIndex为0时不做处理
        if (tabName.toString().equals(fragment.rankTag) && fragment.selectedIndex == 0) {
            return;
        }

        //更新tab
        fragment.rankTag = tabName;

        fragment.onSelectionChanged();

        fragment.firstTab.setChecked(false);
        fragment.secondTab.setChecked(false);
        StatAggregator.getInstance().addStatWithExtras("tab_categorylist", "flbd_bd_" + fragment.rankTag, "", "");

        //清空列表
        fragment.itemList.clear();

        // A null pageInfo makes LoadMoreClickListener treat the list as having no more pages until
        // new data arrives.
        fragment.pageInfo = null;

        //刷新列表
        fragment.adapter.notifyDataSetChanged();
        fragment.adapter.rankType = CategoryRankFragment.getRankType(fragment.rankTag);

        // The footer view is added back only when the list currently has no footer and one exists.
        if (fragment.listHolder.listView.getFooterViewsCount() == 0 && fragment.listHolder.listView.footerView != null) {
            fragment.listHolder.listView.addFooterView(fragment.listHolder.listView.footerView);
        }
        fragment.prepareRefresh();
        fragment.requestData();
    }

    @Override
    public final void onTabSelected(String tabName) {
        this.tabName = tabName;
    }
}
