/*
 * Handles the server's reply to a request that sends a registration SMS code. The loading dialog
 * is shown in onPrepare and dismissed in onComplete. On success, onResult opens the SMS-code login
 * page through the framework navigator with the number. When a captcha is needed, it opens the
 * SMS-send page with a JSON request that asks for one. Code 12 is only logged, and other failures
 * show the server's message.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsRegisterSendCallback implements AccountLoginCallback {
    final AccountSMSCodeRegisterFragment fragment;
    final LoadingDialog loadingHelper;
    /**
     * Number that received the code. It is forwarded to the next page.
     */
    final String phoneNumber;

    SmsRegisterSendCallback(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, LoadingDialog loadingDialog, String phoneNumber) {
        this.fragment = accountSMSCodeRegisterFragment;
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
        // No null check is made before reading data, so result must be a non-null ApiResult.
        ApiResult apiResult = (ApiResult) result;
        Object data = apiResult.data;
        JSONObject dataJson;
        if (data instanceof JSONObject) {
            dataJson = (JSONObject) data;
        } else {
            dataJson = null;
        }
        // Stays 0 unless data is a JSONObject holding the key. Only the value 1 triggers the
        // captcha branch.
        int isCheckCaptcha = dataJson != null ? dataJson.optInt("isCheckCaptcha", 0) : 0;
        if (apiResult.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phoneNumber;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            // Success moves on to AccountSMSCodeLoginFragment, not a registration page, passing
            // the number under fragment_args.
            Framework.getInstance().getNavigator().startFragment(AccountSMSCodeLoginFragment.class.getName(), bundle);
        } else if (apiResult.code == 13 || apiResult.code == 23 || isCheckCaptcha == 1 || apiResult.code == 21) {
            // A captcha is needed: open the send page asking for it
            JSONObject sendObj = new JSONObject();
            try {
                sendObj.put("phonenum", this.phoneNumber);
                sendObj.put("isNeedCaptcha", true);
            } catch (JSONException e) {
            }
            FragmentArgs captchaArgs = new FragmentArgs();
            // The JSON goes across as a string, for example
            // {"phonenum":"<number>","isNeedCaptcha":true}.
            captchaArgs.data = sendObj.toString();
            Bundle captchaBundle = new Bundle();
            captchaBundle.putParcelable("fragment_args", captchaArgs);
            Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendFragment.class.getName(), captchaBundle, false, 2);
        } else if (apiResult.code == 12) {
            // Only a stat log entry is written. The user sees no toast.
            StatLogger.log("AccountSMSCodeRegisterFragment# SmsCodeSendCallback : captcha error", new Object[0]);
        } else {
            AccountUtils.showToast(apiResult.message, ToastType.SIGH);
        }
    }
}
