package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetGameInfoTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    GetGameInfoTask(int taskType, JSONObject params, WebView webView) {
        super(taskType);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String callbackId = ToastUtil.optString(params, "callbackId");
        Object mGameInfo = ToastUtil.optValue(params, "gameInfo");
        Object val = null;
        // gameInfo may be an object or an array. Any other type, or none, sends a null payload.
        if (mGameInfo != null) {
            if (mGameInfo instanceof JSONObject) {
                val = BrivoViaClientJSBridge.parseGameInfo((JSONObject) mGameInfo);
            } else if (mGameInfo instanceof JSONArray) {
                val = BrivoViaClientJSBridge.parseGameInfoList((JSONArray) mGameInfo);
            }
        }
        // Status is always true, even when nothing was parsed.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, true, "", val);
    }
}
