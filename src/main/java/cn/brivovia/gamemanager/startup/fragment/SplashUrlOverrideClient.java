/*
 * Intercepts page loads in a splash WebView. When the requested URL equals the url of the
 * SplashInfo kept as the WebView's tag, the load is cancelled and the splash is opened after init;
 * any other URL loads normally. The tag must be a non-null SplashInfo.
 */
package cn.brivovia.gamemanager.startup.fragment;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import cn.brivovia.gamemanager.startup.splash.SplashInfo;

final class SplashUrlOverrideClient extends WebViewClient {
    final RemoteSplashFragment fragment;

    SplashUrlOverrideClient(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override // com.uc.webview.export.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SplashInfo splashInfo = (SplashInfo) webView.getTag();
        if (url.equals(splashInfo.url)) {
            RemoteSplashFragment.openSplashAfterInit(this.fragment, splashInfo);
            return true;
        }
        return false;
    }
}
