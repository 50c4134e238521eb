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

/**
 * Result callback for the login check started from the JS bridge. It carries the web view and
 * request values so the outcome can be forwarded once the check returns.
 */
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

    LoginCheckResultCallback(LoadingDialog loadingDialog, Activity activity, String str, int i, int i2, int i3, WebViewEx webViewEx, String str2, long j, int i4) {
        this.loadingDialog = loadingDialog;
        this.mActivity = activity;
        this.callbackID = str;
        this.requestId = i;
        this.type = i2;
        this.vSize = i3;
        this.webView = webViewEx;
        this.params = str2;
        this.ypos = j;
        this.ytype = i4;
    }

    @Override // cn.brivovia.guild.biz.common.callback.ResultCallback
    public final void onSuccess(Object obj) {
        // The result must be an Integer. Any other type throws ClassCastException here, before the
        // dialog is dismissed.
        Integer num = (Integer) obj;
        LoadingDialogs.dismiss(this.loadingDialog);
        BrivoViaClientJSBridge.handleLoginCheckResult(num, this.callbackID, this.requestId, this.type, this.vSize, this.webView, this.params, this.ypos, this.ytype);
    }

    @Override // cn.brivovia.guild.biz.common.callback.ResultCallback
    public final void onFailure(int i, String str) {
        LoadingDialogs.dismiss(this.loadingDialog);
        // With no network at all a fixed network-failure message is shown. Otherwise the
        // server-supplied message is shown as it is.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            cn.brivovia.account.login2.AccountUtils.showToast(str, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        }
    }
}
