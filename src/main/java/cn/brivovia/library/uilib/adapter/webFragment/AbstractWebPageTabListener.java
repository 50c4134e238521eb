/*
 * Handles tab selection on the multi-page web screen: it ends any running pull, switches the page,
 * sends the shown web view a "tab_switch" callback, and then reports the new index to the page.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.uilib.generic.TabLayout;

final class AbstractWebPageTabListener implements TabLayout.OnTabSelectedListener {
    final AbstractMultiWebPage page;

    AbstractWebPageTabListener(final AbstractMultiWebPage page) {
        this.page = page;
    }

    /**
     * 当tab位置发生改变时的回调
     *
     * @param tab tab
     */
    @Override
    public final void onTabSelected(final TabLayout.Tab tab) {
        if (page.refreshLayout != null) {
            // This runs first so that no pull stays open across the switch.
            page.refreshLayout.refreshComplete();
        }

        final int newTabIndex = tab.position;
        final BrowserStateView browserStateView;

        // A null array or an index past its end leaves the view null, so only switchTab and
        // onTabChanged run after this.
        if (page.webPages != null && page.webPages.length > newTabIndex) {
            browserStateView = page.webPages[newTabIndex];
        } else {
            browserStateView = null;
        }

        // When switchTab returns false, the view is scrolled to (0, 4).
        if (!page.switchTab(newTabIndex, false)) {
            if (browserStateView != null) {
                browserStateView.scrollTo(0, 4);
            }

        }

        if (browserStateView != null) {
            browserStateView.dispatchCallback("tab_switch", null);
        }

        page.onTabChanged(newTabIndex);

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        //noop
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        //noop
    }
}
