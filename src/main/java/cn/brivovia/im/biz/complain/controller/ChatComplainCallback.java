/*
 * Handles the server reply to a chat complaint that ComplainController sends while a loading
 * dialog is shown. Every outcome first closes that dialog. On success it shows a toast and
 * broadcasts "im_complain_state" with state true. A failed reply or a network error only shows a
 * warning toast.
 */
package cn.brivovia.im.biz.complain.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ChatComplainCallback implements RequestManager.RequestListener {
    final ComplainController controller;
    final LoadingDialog loadingDialog;

    ChatComplainCallback(ComplainController controller, LoadingDialog loadingDialog) {
        this.controller = controller;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The dialog is stopped before any branch, so it closes whatever the result code is.
        this.loadingDialog.stopLoading();
        if (bundle.getInt("result_state_code") == 2000000) {
            ToastUtil.showToast(R.string.report_success);
            Bundle stateBundle = new Bundle();
            stateBundle.putBoolean("state", true);
            controller.sendNotification("im_complain_state", stateBundle);
            return;
        }
        // Reached for any result code other than 2000000. The server message is shown only when it
        // is non-empty, and no state notification is sent on this path.
        String string = bundle.getString("msg");
        if (!TextUtils.isEmpty(string)) {
            ToastUtil.showIconToast(string, R.drawable.toast_icon_sigh);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMessage) {
        this.loadingDialog.stopLoading();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showIconToast(errorMessage, R.drawable.toast_icon_sigh);
        } else {
            // When the error carries no text, a generic send-failure string from the application
            // resources is shown instead.
            ToastUtil.showIconToast(BrivoViaClientApplication.getInstance().getString(R.string.send_fail), R.drawable.toast_icon_sigh);
        }
    }
}
