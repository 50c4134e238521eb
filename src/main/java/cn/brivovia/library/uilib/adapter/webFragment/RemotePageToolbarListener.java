/*
 * Handles toolbar clicks for the remote page: back, scroll to top, and a right-hand reload.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class RemotePageToolbarListener extends ToolBarClickAdapter {
    final RemotePage page;

    RemotePageToolbarListener(final RemotePage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        // With a non-null web view whose zoom is enabled, back clears the cache instead of
        // leaving; otherwise the page's own back handling runs.
        if (page.webView != null && page.webView.isZoomEnabled()) {
            page.webView.clearCache();
        } else {
            page.onBackPressed();
        }
    }

    @Override
    public final void onTitleClick() {
        page.scrollToTop();
    }

    @Override
    public final void onOptionTextRightClick() {
        // The animation is enabled before reload so that the navigation shows it.
        page.webView.enableLoadingAnimation();
        page.webView.reloadPage();
    }
}
