/*
 * Runnable that defers a call to loadUrlWhenReady on a WebViewEx. It passes the string held as
 * event as the first argument and the raw params map as the second.
 */
package cn.brivovia.library.component.browser;

import java.util.Map;

final class EventDispatchTask implements Runnable {

    final WebViewEx webView;
    final String event;
    final Map params;

    EventDispatchTask(final WebViewEx webView, final String event, final Map params) {
        this.webView = webView;
        this.event = event;
        this.params = params;
    }

    @Override
    public final void run() {
        webView.loadUrlWhenReady(event, params);
    }
}
