/*
 * Routes link loads in the search web view. Each URL is rewritten first; a rewritten URL
 * containing "search" is loaded in the same view and reported as handled. Every other URL goes,
 * rewritten, to the parent route client.
 */
package cn.brivovia.search.simple;

import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.Map;

public final class SearchWebViewClient extends UrlRouteClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        String rewritten = UrlRewriter.getInstance().rewrite(s);
        boolean handled;
        if (rewritten.contains("search")) {
            WebViewEx newWebView = (WebViewEx) webview;
            newWebView.loadUrlWhenReady(rewritten, (Map) null);
            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(webview, rewritten);
        }
        return handled;
    }
}
