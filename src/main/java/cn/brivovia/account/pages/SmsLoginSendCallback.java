/*
 * Handles the server's reply to a request that sends a login SMS code. The loading dialog is shown
 * in onPrepare and dismissed in onComplete. On success, onResult opens the SMS-code login page
 * with the number. When a captcha is needed, it opens the SMS-send page with a JSON request that
 * asks for one. Code 12 is only logged, and any other failure shows the server's message.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsLoginSendCallback implements AccountLoginCallback {
    final AccountSMSCodeLoginFragment fragment;
    final LoadingDialog loadingHelper;
    /**
     * Number the code was sent to. It is forwarded to whichever page opens next.
     */
    final String phoneNumber;

    SmsLoginSendCallback(AccountSMSCodeLoginFragment accountSMSCodeLoginFragment, LoadingDialog loadingDialog, String phoneNumber) {
        this.fragment = accountSMSCodeLoginFragment;
        this.loadingHelper = loadingDialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onPrepare() {
        LoadingDialogs.show(this.loadingHelper);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(this.loadingHelper);
    }

    @Override
    public final void onResult(Object result, Object requestData) {
        // result is dereferenced straight away, so it must be a non-null ApiResult.
        ApiResult apiResult = (ApiResult) result;
        Object data = apiResult.data;
        JSONObject dataJson;
        if (data instanceof JSONObject) {
            dataJson = (JSONObject) data;
        } else {
            dataJson = null;
        }
        // Defaults to 0 unless data is a JSONObject holding the key. Only 1 forces the captcha
        // branch.
        int isCheckCaptcha = dataJson != null ? dataJson.optInt("isCheckCaptcha", 0) : 0;
        if (apiResult.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phoneNumber;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            this.fragment.startFragment(AccountSMSCodeLoginFragment.class, bundle);
        } else if (apiResult.code == 13 || apiResult.code == 21 || apiResult.code == 23 || isCheckCaptcha == 1) {
            // A captcha is needed: open the send page asking for it
            JSONObject sendObj = new JSONObject();
            try {
                sendObj.put("phonenum", this.phoneNumber);
                sendObj.put("isNeedCaptcha", true);
            } catch (JSONException e) {
            }
            FragmentArgs captchaArgs = new FragmentArgs();
            // The page receives the JSON as a string, for example
            // {"phonenum":"<number>","isNeedCaptcha":true}.
            captchaArgs.data = sendObj.toString();
            Bundle captchaBundle = new Bundle();
            captchaBundle.putParcelable("fragment_args", captchaArgs);
            this.fragment.startFragment(AccountSMSCodeSendFragment.class, captchaBundle);
        } else if (apiResult.code == 12) {
            // A wrong captcha is only recorded in the stat log. No toast or navigation follows.
            StatLogger.log("AccountSMSCodeLoginFragment# SmsCodeSendCallback : captcha error", new Object[0]);
        } else {
            // Covers every other code whose isCheckCaptcha is not 1.
            AccountUtils.showToast(apiResult.message, ToastType.SIGH);
        }
    }
}
