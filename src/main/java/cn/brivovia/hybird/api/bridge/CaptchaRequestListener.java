/*
 * Handles the end of a captcha-check request started from the bridge. Both outcomes first dismiss
 * the loading dialog. A finished request then either reports success to the page or asks the
 * captcha view to refresh. Those two cases are signalled through framework notifications, not
 * direct calls.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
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

final class CaptchaRequestListener implements RequestManager.RequestFinishListener {
    final LoadingDialog dialog;

    final PostCheckCallback callbackHolder;

    CaptchaRequestListener(PostCheckCallback callbackHolder, LoadingDialog dialog) {
        this.callbackHolder = callbackHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        LoadingDialog loadingDialog = this.dialog;
        LoadingDialogs.dismiss(loadingDialog);
        // A missing bundle, or a bundle without captchaKey, means no new captcha is needed. The
        // page callback gets true and the captcha view is told to close.
        if ((bundle == null) || (!bundle.containsKey("captchaKey"))) {
            BrivoViaClientJSBridge.callbackJS(this.callbackHolder.webView, this.callbackHolder.callbackID, true, "", Boolean.valueOf(true));
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_verify_code_close"));
            return;
        }
        // A returned captchaKey means another captcha is required, and only that key is copied
        // into the refresh notification.
        Bundle refreshBundle = new Bundle();
        refreshBundle.putString("captchaKey", bundle.getString("captchaKey"));
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_verify_code_refresh", refreshBundle));
    }


    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String message) {
        LoadingDialog loadingDialog = this.dialog;
        LoadingDialogs.dismiss(loadingDialog);
        // Errors never answer the page. An offline device gets the generic network toast, and
        // anything else shows the server message.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
            return;
        }
        AccountUtils.showToast(message, AccountUtils.ToastType.SIGH);
    }
}
