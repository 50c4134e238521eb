// Stand-in for UC's com.uc.webview.export.WebViewClient: the page callbacks of the web core,
// called by the stand-in WebView from Android's own client callbacks.
package com.uc.webview.export;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** By default a page with a certificate error is not loaded. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }
}
