/*
 * Queued task that delivers a text message either to a tab by position or directly to a given web
 * page host.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;

final class NotifyFragmentTask extends PriorityTask {

    final BaseWebPageFragment fragment;

    final WebViewEx webView;

    final String message;

    final int position;

    NotifyFragmentTask(String type, int priority, int position, BaseWebPageFragment fragment, String message, WebViewEx webView) {
        super(type, priority);
        this.position = position;
        this.fragment = fragment;
        this.message = message;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // A non-negative position sends the message to that tab through the fragment. Any negative
        // value, such as -1, switches to direct delivery to webView.
        if (this.position >= 0) {
            this.fragment.sendTabMessage(this.position, this.message);
            return;
        }
        // These assignments rely on BaseWebPageFragment being a BaseTabFragment and WebViewEx
        // being a WebPageHost, which gives access to tabs and handleMessage.
        BaseTabFragment tabFragment = this.fragment;
        WebPageHost host = this.webView;
        String msg = this.message;
        // only deliver to a page that is still attached to this fragment
        if (tabFragment.tabs.indexOf(host) != -1) {
            host.handleMessage(msg);
        }
    }
}
