/*
 * Sends a request to the /combine path on a priority-task thread. GiftGotSyncCallback handles the
 * reply for the given web view, with the page's JSON params attached.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.hybird.api.bridge.request.GiftGotSyncCallback;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class FetchCombineTask extends PriorityTask {
    final WebView webView;
    final JSONObject params;

    FetchCombineTask(int taskType, WebView webView, JSONObject params) {
        super(taskType);
        this.webView = webView;
        this.params = params;
    }

    @Override
    public final void run() {
        GiftGotSyncCallback callback = new GiftGotSyncCallback((WebViewEx) webView);
        // The params are set on the callback before the request is sent, so they are in place
        // whenever the reply arrives.
        callback.params = params;
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(5201);
        request.setRequestPath("/combine");
        // With both memory and data caching off, no cached reply is used for this request.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        dispatcher.sendRequest(request, callback);
    }
}
