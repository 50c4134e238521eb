/*
 * Routes toolbar clicks to the multi-tab web fragment: back, scroll to top, the parent class's
 * search handling, and a popup menu anchored on the toolbar.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.PopupMenuManager;

final class MultiTabWebToolbarListener extends ToolBarClickAdapter {
    final MultiTabWebFragment fragment;

    MultiTabWebToolbarListener(final MultiTabWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
            fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // The fragment scrolls only when it reports that it can scroll to top.
        if (fragment.canScrollToTop()) {
            fragment.scrollToTop();
        }
    }

    @Override
    public final void onSearchIconClick() {
        super.onSearchIconClick();
    }

    @Override
    public final void onMoreClick() {
        // The menu's info and items are fetched from the fragment on every click.
        PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.toolBar,
                fragment.getMenuInfo(), fragment.getMenuList());

    }
}
