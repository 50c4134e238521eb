/*
 * Receives the result of a login check started for a web-page request and passes it on. onSuccess
 * treats the result as an Integer status, dismisses the loading dialog and hands the status,
 * together with every captured request detail, to BrivoViaClientJSBridge.handleLoginCheckResult.
 * onFailure dismisses the dialog and shows a toast chosen by network state.
 */
package cn.brivovia.hybird.api.bridge;

import android.app.Activity;

import cn.brivovia.account.common.LoadingDialogs;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class LoginCheckResultCallback implements ResultCallback {
    final String callbackID;
    final LoadingDialog loadingDialog;
    final Activity mActivity;
    final String params;
    final int requestId;
    final int type;
    final int vSize;
    final WebViewEx webView;
    final long ypos;
    final int ytype;

    LoginCheckResultCallback(LoadingDialog loadingDialog, Activity activity, String callbackID, int requestId, int type, int vSize, WebViewEx webView, String params, long ypos, int ytype) {
        this.loadingDialog = loadingDialog;
        this.mActivity = activity;
        this.callbackID = callbackID;
        this.requestId = requestId;
        this.type = type;
        this.vSize = vSize;
        this.webView = webView;
        this.params = params;
        this.ypos = ypos;
        this.ytype = ytype;
    }

    @Override // cn.brivovia.guild.biz.common.callback.ResultCallback
    public final void onSuccess(Object result) {
        // The result must be an Integer; any other type throws ClassCastException before the
        // dialog is dismissed. A null result is passed on as a null status.
        Integer status = (Integer) result;
        LoadingDialogs.dismiss(this.loadingDialog);
        BrivoViaClientJSBridge.handleLoginCheckResult(status, this.callbackID, this.requestId, this.type, this.vSize, this.webView, this.params, this.ypos, this.ytype);
    }

    @Override // cn.brivovia.guild.biz.common.callback.ResultCallback
    public final void onFailure(int errorCode, String message) {
        LoadingDialogs.dismiss(this.loadingDialog);
        // With no network the generic network-failure text is shown; otherwise the failure message
        // is shown with the SIGH style.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            cn.brivovia.account.login2.AccountUtils.showToast(message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        }
    }
}
