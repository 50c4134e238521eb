package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * Forwards web view scroll changes to the detail view's scroll handler; only the horizontal offset
 * is passed on.
 */
final class WebScrollListener implements WebViewEx.ScrollListener {
    final GameDetailNativePage.GameDetailView adapter;
    final GameDetailNativePage page;

    WebScrollListener(GameDetailNativePage.GameDetailView page, GameDetailNativePage page2) {
        this.adapter = page;
        this.page = page2;
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY) {
        GameDetailNativePage.GameDetailView.handleScroll(this.adapter, scrollX);
    }
}
