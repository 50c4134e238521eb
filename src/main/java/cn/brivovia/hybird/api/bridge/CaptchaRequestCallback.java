/*
 * Decides, from a captcha-check response, whether a bridge action must first pass a captcha. It
 * carries the web view, activity, callback id and the action's scene, type, source, tag, timestamp
 * and retry count. These go to either BrivoViaClientJSBridge.showCaptchaDialog or
 * continueAfterCaptcha, which carry the flow on. The loading dialog is dismissed before a captcha
 * is shown and on errors, but passed along when the action continues.
 */
package cn.brivovia.hybird.api.bridge;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class CaptchaRequestCallback implements RequestManager.RequestFinishListener {
    final Activity activity;
    final int actionType;
    final String callbackId;
    final LoadingDialog dialog;
    final int retryCount;
    final int sceneType;
    final int source;
    final String tag;
    final long timestamp;
    final WebViewEx webView;

    CaptchaRequestCallback(LoadingDialog dialog, Activity activity, WebViewEx webView, String callbackId, int sceneType, int actionType, int source, String tag, long timestamp, int retryCount) {
        this.dialog = dialog;
        this.activity = activity;
        this.webView = webView;
        this.callbackId = callbackId;
        this.sceneType = sceneType;
        this.actionType = actionType;
        this.source = source;
        this.tag = tag;
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // On a null bundle nothing is called, and the loading dialog stays open.
        if (resultData != null) {
            boolean isNeedCaptcha = resultData.getBoolean("isNeedCaptcha", false);
            String captchaKey = resultData.getString("captchaKey");
            // A missing key becomes an empty string, so showCaptchaDialog never gets null.
            if (captchaKey == null) {
                captchaKey = "";
            }
            if (isNeedCaptcha) {
                LoadingDialogs.dismiss(this.dialog);
                BrivoViaClientJSBridge.showCaptchaDialog(captchaKey, this.activity, this.webView, this.callbackId, this.sceneType, this.actionType, this.source, this.tag, this.timestamp, this.retryCount);
                return;
            }
            // No captcha is needed. The dialog is not dismissed here; it goes to
            // continueAfterCaptcha with the original context.
            BrivoViaClientJSBridge.continueAfterCaptcha(this.webView, this.activity, this.callbackId, this.sceneType, this.actionType, this.source, this.tag, this.timestamp, this.retryCount, this.dialog);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int appErrorCode, String msg) {
        LoadingDialogs.dismiss(this.dialog);
        NetworkType netState = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
        // Network state, not the error code, picks the message: a string resource when offline,
        // otherwise the server text.
        if (netState == NetworkType.UNAVAILABLE) {
            ToastUtil.showToastById(R.string.network_fail);
        } else {
            AccountUtils.showToast(msg, AccountUtils.ToastType.SIGH);
        }
    }
}
