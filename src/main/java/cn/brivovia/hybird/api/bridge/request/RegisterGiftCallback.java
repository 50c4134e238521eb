/*
 * Receives the result of request 3901 and answers the JS page that started it. The caller fills
 * the public fields requestParams, response and callbackId. The handler passes the parsed "data"
 * JSON, together with those fields, to BrivoViaClientJSBridge.handleRegisterGiftResult and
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
 * 礼包登记请求的回调
 */
public final class RegisterGiftCallback implements RequestManager.RequestListener {

    public JSONObject requestParams;
    public JSONObject response;
    public String callbackId;

    // 返回参数
    public boolean success;
    /**
     * This class only ever sets success to false; a true value can come only from whoever fills
     * the field.
     */
    public String errorMessage;

    private WebViewEx webView;

    public RegisterGiftCallback(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 3901:
                handleRegisterResult(resultData);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 3901:
                handleRegisterResult(resultData);
                break;

            default:
                break;
        }
    }

    private void handleRegisterResult(Bundle resultData) {
        JSONObject actualResponse = null;
        try {
            if (resultData != null && !TextUtils.isEmpty(resultData.getString("data"))) {
                JSONObject returnData = new JSONObject(resultData.getString("data"));
                actualResponse = BrivoViaClientJSBridge.handleRegisterGiftResult(response, requestParams, returnData);
            } else {
                success = false;
                // This fixed message is used when the Bundle is null or carries no data.
                errorMessage = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u786e\u8ba4\u540e\u91cd\u8bd5";
            }
            // This also runs in the no-data case, with actualResponse still null.
            BrivoViaClientJSBridge.notifyGiftChange(actualResponse);
        } catch (Exception e) {
            success = false;
            errorMessage = e.getMessage();
            StatLogger.error(e);
        }
        // A non-null result is sent as it is. Otherwise the plain callback carries success,
        // errorMessage and the stored response, which includes the case where the data parsed but
        // handleRegisterGiftResult returned null.
        if (actualResponse != null) {
            JSBridgeDispatcher.callbackJSObject(webView, callbackId, actualResponse);
        } else {
            BrivoViaClientJSBridge.callbackJS(webView, callbackId, success, errorMessage, response);
        }
    }
}
