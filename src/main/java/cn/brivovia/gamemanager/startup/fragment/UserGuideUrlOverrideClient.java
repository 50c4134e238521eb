/*
 * Intercepts page loads in a guide WebView. When the requested URL equals the url of the
 * SplashInfo kept as the WebView's tag, the load is cancelled and handleSplashClick runs; other
 * URLs load normally. The tag must be a non-null SplashInfo.
 */
package cn.brivovia.gamemanager.startup.fragment;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import cn.brivovia.gamemanager.startup.splash.SplashInfo;

final class UserGuideUrlOverrideClient extends WebViewClient {
    final UserGuideFragment fragment;

    UserGuideUrlOverrideClient(UserGuideFragment userGuideFragment) {
        this.fragment = userGuideFragment;
    }

    @Override // com.uc.webview.export.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SplashInfo splashInfo = (SplashInfo) webView.getTag();
        if (url.equals(splashInfo.url)) {
            UserGuideFragment.handleSplashClick(this.fragment, splashInfo);
            return true;
        }
        return false;
    }
}
