/*
 * Relays an account operation's result back to the page: the base class is built with the web
 * view, callback id and login parameters, and each result goes unchanged to
 * BrivoViaClientJSBridge.callbackJS.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.common.AccountJsCallback;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class AccountResultCallback extends AccountJsCallback {
    AccountResultCallback(WebView webView, String callbackId, LoginParams loginParams) {
        super(webView, callbackId, loginParams);
    }

    @Override
    public final void onResult(WebView webView, String callbackId, boolean need, String msg, JSONObject data) {
        // The cast assumes the page runs in a WebViewEx.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, need, msg, data);
    }
}
