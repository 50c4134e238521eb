/*
 * Routes toolbar clicks to the gift page. Back goes to the page's back handling, and a title tap
 * scrolls to the top. Search opens the search fragment preset to the gift tab and records a stat.
 * More shows the page's popup menu anchored on the toolbar.
 */
package cn.brivovia.gamemanager.game.netgame.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.search.SearchSuggestionFragment;

final class NetGameGiftToolbarListener extends ToolBarClickAdapter {
    final NetGameGiftPage page;

    NetGameGiftToolbarListener(NetGameGiftPage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        this.page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // A scroll happens only when the page reports it can scroll to the top, so taps otherwise
        // do nothing.
        if (this.page.canScrollToTop()) {
            this.page.scrollToTop();
        }
    }

    @Override
    public final void onSearchIconClick() {
        Bundle bundle = new Bundle();
        // These arguments open search on its gift tab and mark where the request came from.
        bundle.putString("init_tab_alias", "gift");
        bundle.putString("from", "fhzx");
        this.page.startFragment(SearchSuggestionFragment.class.getName(), bundle);
        StatAggregator.getInstance().addStat("btn_search", "fhzx");
    }

    @Override
    public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenu(this.page.getActivity(), this.page.toolBar, this.page.getMenuInfo(), this.page.getMenuList());
    }
}
