/*
 * Relays the result of a captcha input widget to the page callback named by callbackId in the
 * given web view.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaInput;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class CaptchaCallback implements CaptchaInput.CaptchaInputListener {
    final WebView webView;

    final String callbackId;

    CaptchaCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onConfirm(String key, String captcha) {
        // The typed captcha and its key go back together as fields "captcha" and "captchaKey",
        // with success true.
        JSONObject json = new JSONObject();
        ToastUtil.putSafely(json, "captcha", captcha);
        ToastUtil.putSafely(json, "captchaKey", key);
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, true, "", json);
    }

    @Override
    public final void onCancel(String error) {
        // Cancelling reports failure with no data, and the error text is not passed on.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, false, "", null);
    }
}
