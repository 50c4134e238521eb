/*
 * Handles the reply to a request that asks whether a captcha is needed before a web-page action
 * goes on. When the request finishes with a bundle, the loading dialog is dismissed. Then either
 * the captcha dialog is opened with the returned key, or the page's callback is answered with
 * success. On error the dialog is dismissed and a toast is shown instead. The constructor values
 * are kept so both callbacks can reach the page, its activity and the callback ID.
 */
package cn.brivovia.hybird.api.bridge;

import android.app.Activity;
import android.os.Bundle;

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

final class CaptchaCheckListener implements RequestManager.RequestFinishListener {
    final String callbackID;
    final LoadingDialog loadingDialog;
    final Activity mActivity;
    final String params;
    final WebViewEx webView;

    CaptchaCheckListener(LoadingDialog loadingDialog, Activity activity, WebViewEx webView, String params, String callbackID) {
        this.loadingDialog = loadingDialog;
        this.mActivity = activity;
        this.webView = webView;
        this.params = params;
        this.callbackID = callbackID;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A null bundle leaves the loading dialog showing and the page's callback unanswered.
        if (bundle != null) {
            boolean needCaptcha = bundle.getBoolean("isNeedCaptcha", false);
            String captchaKey = bundle.getString("captchaKey");
            // A missing key becomes an empty string, so showCaptchaDialog never receives null.
            if (captchaKey == null) {
                captchaKey = "";
            }
            // The loading dialog is closed before either the captcha dialog opens or the page is
            // answered.
            LoadingDialogs.dismiss(this.loadingDialog);
            if (needCaptcha) {
                BrivoViaClientJSBridge.showCaptchaDialog(captchaKey, this.mActivity, this.webView, this.callbackID);
            } else {
                BrivoViaClientJSBridge.callbackJS(this.webView, this.callbackID, true, "", true);
            }
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        LoadingDialogs.dismiss(this.loadingDialog);
        // With no network the generic network-failure text is shown; otherwise the server's
        // message is shown with the SIGH style.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            cn.brivovia.account.login2.AccountUtils.showToast(message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        }
    }
}
