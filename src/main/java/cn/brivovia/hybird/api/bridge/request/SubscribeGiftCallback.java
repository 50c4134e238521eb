/*
 * Receives the result of request 4001 and answers the JS page that started it. The caller fills
 * requestParams, response and callbackId before the result arrives. The handler passes the parsed
 * "data" JSON, together with those fields, to BrivoViaClientJSBridge.handleSubscriResult and
 * notifies gift listeners. It then replies with the returned object, or else with the success
 * flag, the error message and the stored response.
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

/**
 * 预约礼包的回调
 */
public final class SubscribeGiftCallback implements RequestManager.RequestListener {

    public JSONObject requestParams;
    public JSONObject response;
    public String callbackId;

    // 返回参数
    public boolean success;
    /**
     * success is only ever assigned false here, so a true value must come from the caller before
     * the result arrives.
     */
    public String errorMessage;

    private WebViewEx webView;

    public SubscribeGiftCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 4001:
                handleSubscribeResult(resultData);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 4001:
                handleSubscribeResult(resultData);
                break;

            default:
                break;
        }
    }

    private void handleSubscribeResult(Bundle resultData) {
        JSONObject actualResponse = null;

        try {
            if (resultData != null && !TextUtils.isEmpty(resultData.getString("data"))) {
                JSONObject returnData = new JSONObject(resultData.getString("data"));
                actualResponse = BrivoViaClientJSBridge.handleSubscriResult(response, requestParams, returnData);
            } else {
                success = false;
                // This fixed message is used when the Bundle is null or carries no data.
                errorMessage = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u786e\u8ba4\u540e\u91cd\u8bd5";
            }
            // This also runs when no data came back, and is then passed null.
            BrivoViaClientJSBridge.notifyGiftChange(actualResponse);
        } catch (Exception e) {
            success = false;
            errorMessage = e.getMessage();
            StatLogger.error(e);
        }

        // A non-null handler result is sent as it is and the raw Bundle is logged. Otherwise the
        // plain callback sends the stored response, and that response is what gets logged.
        if (actualResponse != null) {
            JSBridgeDispatcher.callbackJSObject(webView, callbackId, actualResponse);
            StatLogger.debug("%s SubscribeGiftRequest callbackJS: %s", "Gift#", resultData);
        } else {
            BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, errorMessage, response);
            StatLogger.debug("%s SubscribeGiftRequest callbackJS: %s", "Gift#", response);
        }
    }

}
