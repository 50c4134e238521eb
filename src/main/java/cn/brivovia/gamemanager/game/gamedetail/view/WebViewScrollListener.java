/*
 * Forwards each web page scroll to NativeGameStrategy.updateDrawerState with the new vertical
 * offset; the previous offset is ignored.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import cn.brivovia.library.component.browser.WebViewEx;

final class WebViewScrollListener implements WebViewEx.ScrollListener {
    final NativeGameStrategy strategy;

    WebViewScrollListener(NativeGameStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onScrollChanged(int scrollY, int oldScrollY) {
        strategy.updateDrawerState(scrollY);
    }
}
