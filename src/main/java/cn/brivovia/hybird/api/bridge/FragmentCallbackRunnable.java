/*
 * Bundles a fragment, a web view, a callback id and a tab position, so the fragment's web view
 * callback can run later as a Runnable.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

final class FragmentCallbackRunnable implements Runnable {
    final int position;

    final WebViewEx webView;

    final String callbackId;
    final BaseWebPageFragment fragment;


    FragmentCallbackRunnable(BaseWebPageFragment fragment, WebViewEx webView, String callbackId, int position) {
        this.fragment = fragment;
        this.webView = webView;
        this.callbackId = callbackId;
        this.position = position;
    }

    @Override
    public final void run() {
        // A null fragment makes the run a no-op instead of a crash.
        if (fragment != null)
            fragment.handleWebViewCallback(this.webView, this.callbackId, this.position);
    }
}
