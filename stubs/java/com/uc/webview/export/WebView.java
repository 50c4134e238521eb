// Stand-in for UC's web core view com.uc.webview.export.WebView: it is Android's own
// android.webkit.WebView, with the core hooks (getCoreView, coreDestroy, ...) that the app calls.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.uc.webview.export.extension.UCExtension;

public class WebView extends android.webkit.WebView {
    /** Core type of a view whose core is the system web view. */
    public static final int CORE_TYPE_ANDROID = 2;

    private WebViewClient client;
    private WebChromeClient chromeClient;
    private UCExtension extension;

    public WebView(Context context) {
        super(context);
        init();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setWebViewClient(new ClientBridge());
        super.setWebChromeClient(new ChromeBridge());
    }

    /** The core type in use; this core is always the system one. */
    public static int getCoreType() {
        // This stub always returns the same value, while UC's SDK reports whichever core it has
        // loaded.
        return CORE_TYPE_ANDROID;
    }

    /** The view that draws the page. */
    public View getCoreView() {
        return this;
    }

    public UCExtension getUCExtension() {
        if (extension == null) {
            extension = new UCExtension(this);
        }
        return extension;
    }

    /**
     * Because this stub extends android.webkit.WebView, this method is an overload and not an
     * override, so passing an android.webkit.WebViewClient calls the inherited setter. That
     * replaces the bridge set in init, and the client stored here then gets no more callbacks.
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        this.client = webViewClient;
    }

    /**
     * Likewise, passing an android.webkit.WebChromeClient calls the inherited setter and replaces
     * the chrome bridge.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.chromeClient = webChromeClient;
    }

    public void setDownloadListener(final DownloadListener listener) {
        super.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void destroy() {
        coreDestroy();
    }

    /** Frees the core. */
    public void coreDestroy() {
        super.destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        coreOnScrollChanged(l, t, oldl, oldt);
    }

    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        coreOnVisibilityChanged(changedView, visibility);
    }

    public void coreOnVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /** Hands the system callbacks on to the app's client. */
    private final class ClientBridge extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client != null && client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (client != null) {
                client.onPageFinished(WebView.this, url);
            }
            if (extension != null && extension.getClient() != null) {
                extension.getClient().onFirstVisuallyNonEmptyDraw();
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (client != null) {
                client.onLoadResource(WebView.this, url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            if (client != null) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return client != null ? client.shouldInterceptRequest(WebView.this, url) : null;
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            if (client != null) {
                client.onUnhandledKeyEvent(WebView.this, event);
            }
        }
    }

    /** Hands the system chrome callbacks on to the app's chrome client. */
    private final class ChromeBridge extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return chromeClient != null && chromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return chromeClient != null && chromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return chromeClient != null
                    && chromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return chromeClient != null && chromeClient.onShowFileChooser(WebView.this, filePathCallback,
                    new WebChromeClient.FileChooserParams(fileChooserParams));
        }
    }
}
