/*
 * Shows or hides the web view inside its hosting fragment. The WebViewEx's hostFragment is checked
 * against the two fragment types that hold a webViewController, and isConfirm is passed to
 * setWebViewVisible.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

final class SetFragmentVisibleTask extends PriorityTask {
    final WebView webView;
    final boolean isConfirm;

    SetFragmentVisibleTask(String taskName, int taskType, WebView webView, boolean isConfirm) {
        super(taskName, taskType);
        this.webView = webView;
        this.isConfirm = isConfirm;
    }

    @Override
    public final void run() {
        // Any other host type, a null host or a null controller leaves visibility unchanged.
        // instanceof is false for null, so no separate null check is needed.
        if (((WebViewEx) webView).hostFragment instanceof BaseTabFragment) {
            BaseTabFragment fragment = (BaseTabFragment) ((WebViewEx) webView).hostFragment;
            if (fragment.webViewController != null) {
                fragment.webViewController.setWebViewVisible(isConfirm);
            }
        } else if (((WebViewEx) webView).hostFragment instanceof RemoteSplashFragment) {
            RemoteSplashFragment fragment = (RemoteSplashFragment) ((WebViewEx) webView).hostFragment;
            if (fragment.webViewController != null) {
                fragment.webViewController.setWebViewVisible(isConfirm);
            }
        }
    }
}
