/*
 * Adapts a guild-management ResultCallback so its status, message and JSON data go straight to the
 * page under the stored callback id, via callbackJS on the web view cast to WebViewEx.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.guild.biz.management.guildmanager.model.ResultCallback;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class JsonResultCallback implements ResultCallback {
    final String callbackId;
    final WebView webView;

    JsonResultCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(boolean status, String ret, JSONObject data) {
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, status, ret, data);
    }
}
