/*
 * Reports the outcome of a share-confirm dialog to the page. Both outcomes send the original
 * params back, with success false on cancel and true on confirm.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.im.biz.share.ShareConfirmFragment;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class ShareConfirmCallback implements ShareConfirmFragment.ShareConfirmListener {
    final WebView webView;

    final JSONObject params;

    ShareConfirmCallback(JSONObject params, WebView webView) {
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void onCancel() {
        // A missing callbackId gives an empty string instead of an exception.
        String callbackId = this.params.optString("callbackId");
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, false, "", this.params);
    }

    @Override
    public final void onConfirm() {
        String callbackId = this.params.optString("callbackId");
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, true, "", this.params);
    }
}
