/*
 * Answers a page's request for the current download tasks. It asks the navigator synchronously for
 * them as a JSON string, parses that and sends the object back through callbackJS.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class GetDownloadingTasksTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    GetDownloadingTasksTask(int taskType, JSONObject params, WebView webView) {
        super(taskType);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        JSONObject taskArray = null;
        boolean status = true;
        String message = "";
        String callbackId = null;
        // Any failure leaves taskArray null, sets status false and reports the exception message.
        // This includes a missing callbackId, a null bundle or unparsable JSON.
        try {
            callbackId = params.getString("callbackId");
            Bundle result = Framework.getInstance().getNavigator()
                    .sendMessageSync("download_get_current_downloading_tasks_as_jsonobject");
            taskArray = new JSONObject(result.getString("download_current_downloading_tasks"));
        } catch (Exception e) {
            message = e.getMessage();
            StatLogger.error(e);
            status = false;
        }
        // Reached on failure too, so the page is always called back; callbackId is null if it
        // could not be read.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, status, message, taskArray);
    }
}
