/*
 * Forwards scroll changes from a browser result view to the factory's scrollListener.
 */
package cn.brivovia.search.widget;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * 搜索结果滚动转发
 * 
 */
final class ResultScrollForwarder implements WebViewEx.ScrollListener {

    final SearchResultViewFactory owner;

    ResultScrollForwarder(SearchResultViewFactory owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged(int l, int t) {
        // The listener is read from the factory on each event, so it can be set after the view
        // exists.
        if (owner.scrollListener != null) {
            owner.scrollListener.onScrollChanged(l, t);
        }
    }
}
