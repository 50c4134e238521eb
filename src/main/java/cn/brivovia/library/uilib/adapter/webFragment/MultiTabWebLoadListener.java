package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * Pull-to-refresh only starts while the page of the shown tab is scrolled to its top; otherwise a
 * downward drag scrolls the page.
 */
final class MultiTabWebLoadListener implements WebViewEx.ScrollListener {
    final MultiTabWebFragment fragment;
    final int index;

    MultiTabWebLoadListener(final MultiTabWebFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onScrollChanged(int top, int oldTop) {
        if (fragment.refreshLayout != null && fragment.viewPager != null
                && fragment.viewPager.getCurrentItem() == index) {
            fragment.refreshLayout.setEnabled(top <= 0);
        }
    }
}
