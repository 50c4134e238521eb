/*
 * Sends a phone-binding outcome to the page that asked for it, using the web view and callback id
 * held by the LoginCheckCallback.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class PhoneBindCallback implements cn.brivovia.account.phonebind.PhoneBindCallback {
    final LoginCheckCallback loginCheckCallback;

    PhoneBindCallback(LoginCheckCallback loginCheckCallback) {
        this.loginCheckCallback = loginCheckCallback;
    }

    @Override
    public final void phoneBindCallback(boolean status, String errCode, JSONObject data) {
        // needAuthentication false tells this reply apart from LoginCheckCallback.onAuthNeeded;
        // null data is forwarded without it.
        if (data != null) {
            ToastUtil.putBoolean(data, "needAuthentication", false);
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.loginCheckCallback.webView, this.loginCheckCallback.callbackId, status, errCode, data);
    }
}
