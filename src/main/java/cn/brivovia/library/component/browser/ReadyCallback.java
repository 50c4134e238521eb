/*
 * Listens for the UC core load to finish, then makes the controller create its web view. It posts
 * every queued operation to the controller's Handler in list order, each as a separate
 * OperationRunnable.
 */
package cn.brivovia.library.component.browser;

import cn.brivovia.library.component.browser.webcore.UCCoreLoader;

final class ReadyCallback implements UCCoreLoader.LoadListener {
    final WebViewController controller;

    ReadyCallback(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoaded() {
        this.controller.ensureWebView();
        // If the context has already been collected, ensureWebView creates nothing and no queued
        // operation is posted.
        if (this.controller.webView != null) {
            for (BridgeMessage op : this.controller.pendingOperations) {
                this.controller.handler.post(new OperationRunnable(this.controller, op));
            }
        }
    }
}
