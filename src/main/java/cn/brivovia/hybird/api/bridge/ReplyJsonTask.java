/*
 * Starts a gift-book sync for a page on a priority-task thread, handing the web view and params to
 * BridgeRequests.syncGiftBook.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.hybird.api.bridge.request.GiftBookSyncCallback;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class ReplyJsonTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    ReplyJsonTask(int taskType, TaskPriorityLevel priority, JSONObject params, WebView webView) {
        super(taskType, priority);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // Writes 0 under GiftBookSyncCallback.syncTypeKey in params before syncGiftBook reads
        // them.
        ToastUtil.putInt(params, GiftBookSyncCallback.syncTypeKey, 0);
        BridgeRequests.syncGiftBook(webView, params);
    }
}
