/*
 * Handles tab selection in the multi-tab web fragment: it ends any pull, may clear a LOADING state
 * on the new tab's view, switches the tab, sends a "tab_switch" callback, and then reports the
 * index.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.text.TextUtils;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.TabLayout;

final class MultiTabWebTabListener implements TabLayout.OnTabSelectedListener {
    final MultiTabWebFragment fragment;

    MultiTabWebTabListener(final MultiTabWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当tab位置发生改变时的回调
     *
     * @param tab tab
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (fragment.refreshLayout != null) {
            // This runs first so that no pull stays open across the switch.
            fragment.refreshLayout.refreshComplete();
        }

        final int newTabIndex = tab.position;
        final BrowserStateView browserStateView;

        if (fragment.webViews != null && fragment.webViews.size() > newTabIndex) {
            browserStateView = fragment.webViews.get(newTabIndex);

            // A view that has a non-empty current URL but is still in LOADING is set to CONTENT;
            // with an empty URL it stays in LOADING.
            if (browserStateView != null && !TextUtils.isEmpty(browserStateView.getCurrentUrl())
                    && browserStateView.getState() == NGStateView.ViewState.LOADING) {
                browserStateView.applyState(NGStateView.ViewState.CONTENT);
            }
        } else {
            browserStateView = null;
        }

        // When switchTab returns false, the view is scrolled to (0, 4); a null view, from an index
        // past the list end, skips this step and the callback.
        if (!fragment.switchTab(newTabIndex, false)) {
            if (browserStateView != null) {
                browserStateView.scrollTo(0, 4);
            }

        }

        if (browserStateView != null) {
            browserStateView.dispatchCallback("tab_switch", null);
        }

        fragment.onTabChanged(newTabIndex);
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
