/*
 * Runnable that, when run, passes its stored string, held as url, to the WebViewEx's
 * evaluateScript.
 */
package cn.brivovia.library.component.browser;

final class UrlDispatchTask implements Runnable {

    final WebViewEx webView;
    final String url;

    UrlDispatchTask(final WebViewEx webView, final String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void run() {
        webView.evaluateScript(url);
    }
}
