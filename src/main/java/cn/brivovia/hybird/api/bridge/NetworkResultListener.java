/*
 * Answers a page callback with the scene id once a result comes back, unless the result is empty
 * and the device is offline.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class NetworkResultListener extends IResultListener {
    final String sceneId;

    final String callbackId;

    final WebViewEx webView;

    NetworkResultListener(WebViewEx webView, String callbackId, String sceneId) {

        this.webView = webView;
        this.callbackId = callbackId;
        this.sceneId = sceneId;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The page gets success with sceneId when the bundle is non-null or the network is up.
        // Only a null bundle while offline shows the network toast, and then no callback is sent.
        if (bundle != null || NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            BrivoViaClientJSBridge.callbackJS(this.webView, this.callbackId, true, "", this.sceneId);
            return;
        }
        ToastUtil.showToast(R.string.network_fail);
    }
}
