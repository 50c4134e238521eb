/*
 * Routes toolbar clicks to the multi-page web screen: back, scroll to top, the parent class's
 * search handling, and a popup menu anchored on the toolbar.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.PopupMenuManager;

final class AbstractWebPageToolbarListener extends ToolBarClickAdapter {
    final AbstractMultiWebPage page;

    AbstractWebPageToolbarListener(final AbstractMultiWebPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // The page scrolls only when it reports that it can scroll to top.
        if (page.canScrollToTop()) {
            page.scrollToTop();
        }
    }

    @Override
    public final void onSearchIconClick() {
        super.onSearchIconClick();
    }

    @Override
    public final void onMoreClick() {
        // The menu's info and items are fetched from the page on each click.
        PopupMenuManager.getInstance().showPopupMenu(page.getActivity(), page.toolBar,
                page.getMenuInfo(), page.getMenuList());
    }
}
