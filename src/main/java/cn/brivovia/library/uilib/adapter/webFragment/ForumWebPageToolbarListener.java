/*
 * Handles toolbar clicks for the forum web fragment: back and close, scroll to top, a popup menu,
 * and a right-hand option action.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PopupMenuManager;

final class ForumWebPageToolbarListener extends ToolBarClickAdapter {
    final ForumWebPageFragment fragment;

    ForumWebPageToolbarListener(final ForumWebPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
        // Close pops the current fragment, while back goes through onBackPressed.
        fragment.popCurrentFragment();
    }

    @Override
    public final void onTitleClick() {
        if (fragment.canScrollToTop()) {
            fragment.scrollTabToTop(fragment.webView);
        }
    }

    @Override
    public final void onMoreClick() {
        // This is reassigned on every click: it is the fragment itself when the web view's page
        // type is anything but "browser", including a null type, and null otherwise.
        fragment.mMenuLogicInfo.browserAction = !"browser".equals(AppUtils.getPageType(fragment.webView.getName(),
                null, null)) ? fragment : null;
        PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.toolBar,
                fragment.getMenuInfo(), fragment.getMenuList());
    }

    @Override
    public final void onOptionTextRightClick() {
        fragment.menuOptRight();
   }
}
