/*
 * Web view client for the special page: after a load error, it dispatches the page's default URL
 * to the web view unless that URL is the one that failed or is already current.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.text.TextUtils;

import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.component.browser.UrlRouteClient;

import com.uc.webview.export.WebView;

final class SpecialPageWebViewClient extends UrlRouteClient {
    final SpecialPage page;

    SpecialPageWebViewClient(final SpecialPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        // Taken together, these checks need a non-empty defaultUrl that differs from failingUrl.
        if (!TextUtils.isEmpty(page.defaultUrl) && !(page.defaultUrl == null
                || page.defaultUrl.equals(failingUrl))) {
            // The default URL is compared in its rewritten form against the current URL, but the
            // event is sent with the unrewritten URL.
            if (!UrlRewriter.getInstance().rewrite(page.defaultUrl).equals(page.webView.getCurrentUrl())) {
                page.webView.dispatchJsEvent(page.defaultUrl, null);
            }
        }
    }
}
