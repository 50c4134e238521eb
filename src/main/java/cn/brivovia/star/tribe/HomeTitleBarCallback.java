/*
 * Toolbar callbacks for StarHomeFragmentEx: back, title tap and the more menu. Each one reads the
 * fragment's state at the moment of the click.
 */
package cn.brivovia.star.tribe;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;

final class HomeTitleBarCallback extends ToolBarClickAdapter {

    final StarHomeFragmentEx fragment;

    HomeTitleBarCallback(StarHomeFragmentEx starhomefragmentex) {
        fragment = starhomefragmentex;
    }

    @Override
    public final void onBackClick() {
        // The soft keyboard is hidden first, using the view pager's window token, so it does not
        // stay open after the page closes.
        ToastUtil.hideSoftInput(fragment.mApp, fragment.viewPager.getWindowToken());
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Title tap scrolls the current tab only when the fragment's canScrollToTop returns true;
        // the tab is looked up by the pager's current index.
        if (fragment.canScrollToTop()) {
            int index = fragment.viewPager.getCurrentItem();
            WebPageHost webpagehost = fragment.tabs.get(index);
            fragment.scrollTabToTop(webpagehost);
        }
    }

    @Override
    public final void onMoreClick() {
        // Until tab items exist, the more button shows no menu.
        if (fragment.tabItems != null) {
            PopupMenuManager.getInstance().showPopupMenuWithStat(fragment.toolBar
                .getContext(), fragment.toolBar, fragment.originFrom(), fragment.getMenuInfo(), fragment.tabItems);
        }
    }
}
