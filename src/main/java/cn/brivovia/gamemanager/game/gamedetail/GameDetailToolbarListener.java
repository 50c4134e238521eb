/*
 * Handles the toolbar on the game detail page: back leaves the page, more opens the popup menu
 * with stats, and a title tap scrolls the current tab to the top.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;

final class GameDetailToolbarListener extends ToolBarClickAdapter {
    final GameDetailNativePage page;

    GameDetailToolbarListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden first, using the toolbar's window token, so it does not stay open
        // after onBackPressed leaves the page.
        ToastUtil.hideKeyboard(this.page.mApp, this.page.toolBar.getWindowToken());
        this.page.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenuWithStat(this.page.toolBar.getContext(), this.page.toolBar, this.page.originFrom(), this.page.getMenuInfo(), this.page.getMenuList());
    }

    @Override
    public final void onTitleClick() {
        // Nothing happens unless canScrollToTop allows it; then the drawer menu opens and the tab
        // at the pager's current index is scrolled up.
        if (this.page.canScrollToTop()) {
            this.page.drawer.openMenu(true);
            int currentPage = this.page.viewPager.getCurrentItem();
            StatAggregator.getInstance().addStatWithExtras("bar_top", "bksy_all", "", "");
            this.page.scrollTabToTop(this.page.tabs.get(currentPage));
        }
    }
}
