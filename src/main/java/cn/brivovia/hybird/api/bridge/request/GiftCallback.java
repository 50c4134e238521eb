/*
 * Delivers the result of a gift request, type 4101, back to the web page. The finished and error
 * callbacks both go through handleGiftResult. It builds a JSON answer from the reply's data string
 * via BrivoViaClientJSBridge.handleGetGiftResult, announces the gift change and calls the page's
 * callback. The caller fills the public fields before the request ends, since they supply the
 * callback name and the fallback answer.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GiftCallback implements RequestManager.RequestFinishListener {
    public String callbackName;
    public String errorMsg;
    public JSONObject giftInfo;
    public JSONObject requestParams;
    public boolean success;
    private WebViewEx webView;

    public GiftCallback(WebViewEx webViewEx) {
        this.webView = webViewEx;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestFinished(Request request, Bundle bundle) {
        int requestType = request.getRequestType();
        // Other request types are ignored.
        if (requestType != 4101) {
            return;
        }
        handleGiftResult(bundle);
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        int requestType = request.getRequestType();
        if (requestType != 4101) {
            return;
        }
        // An error is handled like a finished request, so a bundle that still holds data produces
        // an answer.
        handleGiftResult(bundle);
    }

    private void handleGiftResult(Bundle bundle) {
        JSONObject jSONObject = null;
        try {
            // A null bundle or empty data sets success to false with a network-failure message and
            // leaves the answer null.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("data"))) {
                jSONObject = BrivoViaClientJSBridge.handleGetGiftResult(this.requestParams, this.giftInfo, new JSONObject(bundle.getString("data")));
            } else {
                this.success = false;
                this.errorMsg = "网络连接失败,请确认后重试";
            }
            // Runs with null when there was no data; it is skipped when parsing or building the
            // answer throws.
            BrivoViaClientJSBridge.notifyGiftChange(jSONObject);
        } catch (Exception e) {
            // The exception's message becomes the error text sent to the page.
            this.success = false;
            this.errorMsg = e.getMessage();
            StatLogger.error(e);
        }
        // A built answer is sent as an object; otherwise the page gets success, errorMsg and the
        // original requestParams.
        if (jSONObject != null) {
            StatLogger.log("%s callbackJS: %s", "Gift#", jSONObject);
            JSBridgeDispatcher.callbackJSObject(this.webView, this.callbackName, jSONObject);
        } else {
            StatLogger.log("%s callbackJS: %s", "Gift#", this.requestParams);
            BrivoViaClientJSBridge.callbackJS(this.webView, this.callbackName, this.success, this.errorMsg, this.requestParams);
        }
    }
}
