/*
 * Routes the title bar actions of a SpecialDownloadPage back to that page. Back triggers the
 * page's back handling, a title tap scrolls to the top, search counts a statistic, and more opens
 * a popup menu.
 */
package cn.brivovia.gamemanager.download.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PopupMenuManager;

/**
 * 顶部下载管理器TabBar的行为监听
 */
final class SpecialDownloadTitleBarListener extends ToolBarClickAdapter {
    final SpecialDownloadPage page;

    SpecialDownloadTitleBarListener(SpecialDownloadPage downloadFragment) {
        page = downloadFragment;
    }

    @Override
    public final void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        if (page.canScrollToTop()) {
            page.scrollToTop();
        }
    }

    @Override
    public final void onSearchIconClick() {
        // The base search handling runs first, then one count is added under the search stat key.
        super.onSearchIconClick();
        StatAggregator.getInstance().incrementCount("btn_newsearch`lby``");
    }

    @Override
    public final void onMoreClick() {
        // The popup is anchored to the page's toolbar and built from the page's menu info and menu
        // list.
        PopupMenuManager.getInstance().showPopupMenu(page.getActivity(), page.toolbar, page.getMenuInfo(), page.getMenuList());
    }

}
