/*
 * Handles the server's answer to a submitted captcha. If the result has no captchaKey, the
 * original action resumes through continueAfterCaptcha, using the context held by the
 * PostCaptchaCallback, and a notification closes the verify-code view. If the result has a new
 * captchaKey, that key is broadcast for the verify-code view. On errors the loading dialog is
 * dismissed and a toast is shown, chosen by network state.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class CaptchaRefreshCallback implements RequestManager.RequestFinishListener {
    /**
     * Loading dialog shown by PostCaptchaCallback.onConfirm. It is dismissed on the refresh and
     * error paths and handed on, still open, on the continue path.
     */
    final LoadingDialog dialog;
    final PostCaptchaCallback captchaCallback;

    CaptchaRefreshCallback(PostCaptchaCallback captchaCallback, LoadingDialog dialog) {
        this.captchaCallback = captchaCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A null bundle counts the same as a missing key, so it also takes the continue path.
        if (resultData == null || !resultData.containsKey("captchaKey")) {
            BrivoViaClientJSBridge.continueAfterCaptcha(this.captchaCallback.webView, this.captchaCallback.activity, this.captchaCallback.callbackId, this.captchaCallback.sceneType, this.captchaCallback.actionType, this.captchaCallback.source, this.captchaCallback.tag, this.captchaCallback.timestamp, this.captchaCallback.retryCount, this.dialog);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_verify_code_close"));
            return;
        }
        LoadingDialogs.dismiss(this.dialog);
        Bundle bundle = new Bundle();
        bundle.putString("captchaKey", resultData.getString("captchaKey"));
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_verify_code_refresh", bundle));
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int appErrorCode, String msg) {
        LoadingDialogs.dismiss(this.dialog);
        NetworkType netState = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
        // With no network a fixed string resource is shown; otherwise the server's own message
        // text is shown.
        if (netState == NetworkType.UNAVAILABLE) {
            ToastUtil.showToastById(R.string.network_fail);
        } else {
            AccountUtils.showToast(msg, AccountUtils.ToastType.SIGH);
        }
    }
}
