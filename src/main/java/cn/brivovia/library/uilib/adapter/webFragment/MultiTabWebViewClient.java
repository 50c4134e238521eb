package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.library.component.browser.UrlRouteClient;

import com.uc.webview.export.WebView;

/**
 * Routes the links of one tab's page and ends a pull-to-refresh of that tab when the page is in.
 */
final class MultiTabWebViewClient extends UrlRouteClient {
    final MultiTabWebFragment fragment;
    final int index;

    MultiTabWebViewClient(final MultiTabWebFragment fragment, final int index) {
        super();
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()
                && fragment.viewPager != null && fragment.viewPager.getCurrentItem() == index) {
            fragment.refreshLayout.refreshComplete();
        }
    }
}
