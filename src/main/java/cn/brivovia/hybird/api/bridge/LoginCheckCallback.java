/*
 * Continues a page's login check once it is known whether authentication is needed. If it is not
 * needed, phone binding starts and reports through PhoneBindCallback. If it is needed, the page is
 * told at once with status false and needAuthentication true.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.account.phonebind.AuthCallback;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCheckCallback implements AuthCallback {
    final String callbackId;
    final JSONObject params;
    final WebView webView;

    LoginCheckCallback(JSONObject params, WebView webView, String callbackId) {
        this.params = params;
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onNoAuthNeeded() {
        JSONObject statInfo = ToastUtil.optJSONObject(this.params, "statInfo");
        // With no statInfo object, an empty a1 is passed on.
        String a1 = statInfo != null ? statInfo.optString("a1") : "";
        PhoneBindHelper.startPhoneBind(this.webView.getContext(), a1, new PhoneBindCallback(this));
    }

    @Override
    public final void onAuthNeeded() {
        JSONObject resultData = new JSONObject();
        try {
            resultData.put("needAuthentication", true);
        } catch (JSONException e) {
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, false, "", resultData);
    }
}
