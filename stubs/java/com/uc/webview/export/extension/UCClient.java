// Stand-in for UC's com.uc.webview.export.extension.UCClient: the extra page events of the core.
// With the system core, onFirstVisuallyNonEmptyDraw is sent when a page has finished.
package com.uc.webview.export.extension;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

import java.util.HashMap;

public class UCClient {
    public void onFirstLayoutFinished(boolean firstTime, String url) {
    }

    public void onFirstVisuallyNonEmptyDraw() {
    }

    public void onResourceDidFinishLoading(String url, long loadTime) {
    }

    public WebResourceRequest onWillSendRequest(WebResourceRequest request) {
        return request;
    }

    public boolean onWillInterceptResponse(HashMap<String, String> headers) {
        return false;
    }

    public void onWebViewEvent(WebView webView, int type, Object extra) {
    }
}
