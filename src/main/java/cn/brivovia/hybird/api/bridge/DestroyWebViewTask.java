/*
 * Runs as a named PriorityTask that tears down a web view's core by casting it to WebViewEx; any
 * other WebView type makes run throw ClassCastException.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

final class DestroyWebViewTask extends PriorityTask {
    final WebView webView;

    DestroyWebViewTask(String taskName, int taskType, WebView webView) {
        super(taskName, taskType);
        this.webView = webView;
    }

    @Override
    public final void run() {
        ((WebViewEx) webView).coreDestroy();
    }
}
