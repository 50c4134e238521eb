package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * Forwards web view scroll changes to the detail view's scroll handler; the current top offset
 * sets the drawer lock.
 */
final class WebScrollListener implements WebViewEx.ScrollListener {
    final GameDetailNativePage.GameDetailView adapter;
    final GameDetailNativePage page;

    WebScrollListener(GameDetailNativePage.GameDetailView page, GameDetailNativePage page2) {
        this.adapter = page;
        this.page = page2;
    }

    @Override
    public final void onScrollChanged(int top, int oldTop) {
        this.adapter.setGeneralLayoutResId(top);
    }
}
