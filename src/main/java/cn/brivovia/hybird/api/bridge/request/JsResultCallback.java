/*
 * Passes the raw response of an H5 data request, type 3101, to the web-page callback named by
 * callbackName. Success and error both read the response string from the bundle under
 * H5DataApiOperation.responseKey. If that string is empty, sendResult builds a Result with an
 * empty data object and a state holding the code and its message.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.H5DataApiOperation;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsResultCallback implements RequestManager.RequestFinishListener {
    public String callbackName;
    public WebViewEx webView;

    public JsResultCallback(WebViewEx webViewEx) {
        this.webView = webViewEx;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        int requestType = request.getRequestType();
        if (requestType != 3101) {
            return;
        }
        // A finished request counts as code 200. The bundle must not be null here, because
        // getString is called on it directly.
        sendResult(bundle.getString(H5DataApiOperation.responseKey), 200);
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        int requestType = request.getRequestType();
        if (requestType != 3101) {
            return;
        }
        // On error the given code, not 200, goes into the built state when the response is empty.
        sendResult(bundle.getString(H5DataApiOperation.responseKey), errorCode);
    }

    private void sendResult(String response, int code) {
        // Empty covers both null and a zero-length string.
        if (TextUtils.isEmpty(response)) {
            try {
                JSONObject data = new JSONObject("{}");
                JSONObject state = new JSONObject();
                state.put("code", code);
                state.put("msg", Result.getMsg(this.webView.getContext(), code));
                response = new Result(this.callbackName, data, state).getResult().toString();
            } catch (JSONException e) {
                StatLogger.warn(e);
            }
        }
        // The string is sent raw, so it must already be the JSON the page expects.
        JSBridgeDispatcher.callbackJSRaw(this.webView, this.callbackName, response);
    }
}
