/*
 * Queued task that sets the web view's scroll threshold to the stored value, which the constructor
 * takes under the name progress.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

final class SetWebViewProgressTask extends PriorityTask {
    final WebView webView;

    final int progress;

    SetWebViewProgressTask(String type, int priority, WebView webView, int progress) {
        super(type, priority);
        this.webView = webView;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The view must be a WebViewEx for this cast to succeed.
        WebViewEx ex = (WebViewEx) this.webView;
        ex.setScrollThreshold(this.progress);
    }
}
