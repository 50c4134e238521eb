package cn.brivovia.account.common;

import com.uc.webview.export.WebView;

import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

/**
 * Login result for a web page: hands the outcome to the page's callback in the web view.
 */
public abstract class AccountJsCallback extends AuthCallback {
    private final WebView webView;
    private final String callbackId;

    public AccountJsCallback(WebView webView, String callbackId, LoginParams loginParams) {
        super(loginParams);
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject data) {
        onResult(webView, callbackId, success, message, data);
    }

    public abstract void onResult(WebView webView, String callbackId, boolean success, String message, JSONObject data);
}
