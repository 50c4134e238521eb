/*
 * Routes the result of an SMS request made from the registration page. Success opens the SMS code
 * login page with the phone number. Captcha-related codes open the SMS send page asking for a
 * captcha. Code 12 is only logged, and any other failure shows the server message. onPrepare and
 * onComplete show and dismiss the same loading dialog around the request.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsCodeRegisterCallback implements AccountLoginCallback {
    final AccountSMSCodeRegisterDialogPage page;
    final LoadingDialog loadingDialog;
    final String phoneNumber;

    SmsCodeRegisterCallback(AccountSMSCodeRegisterDialogPage page, LoadingDialog loadingDialog, String phoneNumber) {
        this.page = page;
        this.loadingDialog = loadingDialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onResult(Object status, Object result) {
        ApiResult apiResult = (ApiResult) status;
        // The data payload is optional; when it is not a JSONObject, the captcha flag stays 0 and
        // only the result code can select the captcha path.
        JSONObject data = apiResult.data instanceof JSONObject ? (JSONObject) apiResult.data : null;
        int isCheckCaptcha = data != null ? data.optInt("isCheckCaptcha", 0) : 0;
        if (apiResult.success) {
            FragmentArgs args = new FragmentArgs();
            // On success the login page gets the plain phone number in FragmentArgs.data, under
            // the bundle key args.
            args.data = this.phoneNumber;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            Framework.getInstance().getNavigator().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
        } else if (apiResult.code == 13 || apiResult.code == 21 || apiResult.code == 23 || isCheckCaptcha == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException here is ignored, so the page can receive JSON that lacks one of
                // the two fields.
                jsonObject.put("phonenum", this.phoneNumber);
                jsonObject.put("isNeedCaptcha", true);
            } catch (JSONException e) {
            }
            FragmentArgs captchaArgs = new FragmentArgs();
            // Unlike the success path, arg1 is set to 1 and data carries a JSON string instead of
            // the bare phone number.
            captchaArgs.arg1 = 1;
            captchaArgs.data = jsonObject.toString();
            Bundle captchaBundle = new Bundle();
            captchaBundle.putParcelable("args", captchaArgs);
            Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendDialogPage.class.getName(), captchaBundle, false, 2);
        } else if (apiResult.code == 12) {
            // Code 12 shows no toast on this page; only a debug line is written.
            StatLogger.logDebug("AccountSMSCodeRegisterDialogPage# SmsCodeSendCallback : captcha error", new Object[0]);
        } else {
            AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
        }
    }

    @Override
    public final void onPrepare() {
        LoadingDialogs.show(this.loadingDialog);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(this.loadingDialog);
    }
}
