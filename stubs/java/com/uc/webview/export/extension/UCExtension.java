// Stand-in for UC's com.uc.webview.export.extension.UCExtension: the extension object of a view.
package com.uc.webview.export.extension;

import com.uc.webview.export.WebView;

public class UCExtension {
    private final WebView webView;
    private UCClient client;
    private final UCSettings settings = new UCSettings();

    public UCExtension(WebView webView) {
        this.webView = webView;
    }

    public void setClient(UCClient client) {
        this.client = client;
    }

    public UCClient getClient() {
        return client;
    }

    public UCSettings getUCSettings() {
        return settings;
    }
}
