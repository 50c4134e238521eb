/*
 * Receives the result of a normal complaint request and always ends by broadcasting
 * "im_complain_state" through the controller. The state is true when the result code is 2000000,
 * and false for any other code or a network error. Failures also show a warning toast with either
 * the server's message or a generic one.
 */
package cn.brivovia.im.biz.complain.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class NormalComplainCallback implements RequestManager.RequestListener {
    final ComplainController controller;

    NormalComplainCallback(ComplainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Success returns early, so only one notification is sent, with state true.
        if (bundle.getInt("result_state_code") == 2000000) {
            ToastUtil.showToast(R.string.report_success);
            Bundle stateBundle = new Bundle();
            stateBundle.putBoolean("state", true);
            controller.sendNotification("im_complain_state", stateBundle);
            return;
        }
        // An empty or missing "msg" skips the toast, but the false state below is still sent.
        String string = bundle.getString("msg");
        if (!TextUtils.isEmpty(string)) {
            ToastUtil.showIconToast(string, R.drawable.toast_icon_sigh);
        }
        Bundle failBundle = new Bundle();
        failBundle.putBoolean("state", false);
        controller.sendNotification("im_complain_state", failBundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showIconToast(errorMessage, R.drawable.toast_icon_sigh);
        } else {
            // Fallback text used when the error carries no message.
            ToastUtil.showIconToast(BrivoViaClientApplication.getInstance().getString(R.string.send_fail), R.drawable.toast_icon_sigh);
        }
        Bundle stateBundle = new Bundle();
        stateBundle.putBoolean("state", false);
        controller.sendNotification("im_complain_state", stateBundle);
    }
}
