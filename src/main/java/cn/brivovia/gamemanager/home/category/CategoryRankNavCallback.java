/*
 * Handles the rank page's toolbar taps by calling back into the owning CategoryRankFragment. Back
 * defers to the fragment's back handling, a title tap scrolls to the top only when the fragment
 * reports that it can, and the more button opens a popup menu anchored at the fragment's
 * moreAnchor view. Search opens the search suggestion page and records a search stat.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.search.SearchSuggestionFragment;

final class CategoryRankNavCallback extends ToolBarClickAdapter {
    final CategoryRankFragment fragment;

    CategoryRankNavCallback(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    /* 点击左上角返回按钮 */
    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    /* 点击顶部标题 */
    @Override
    public final void onTitleClick() {
        if (fragment.canScrollToTop()) {
            fragment.scrollToTop();
        }
    }

    /* 点击更多按钮 */
    @Override
    public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.moreAnchor, fragment.getMenuInfo(), fragment.getMenuList());
    }

    /* 点击搜索按钮 */
    @Override
    public void onSearchIconClick() {
        Bundle bundle = new Bundle();
        // The search page opens on its game tab and receives "flbd" as its source, the same value
        // the stat below uses.
        bundle.putString("init_tab_alias", "game");
        bundle.putString("from", "flbd");
        fragment.startFragment(SearchSuggestionFragment.class, bundle);
        StatAggregator.getInstance().addStat("btn_search", "flbd");
    }
}
