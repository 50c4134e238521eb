/*
 * Handles the server reply to an SMS code request. On success it opens AccountSMSCodeLoginFragment
 * with the phone number as FragmentArgs.data. On failure it either posts a SendSmsCodeRunnable
 * that shows a captcha over the fragment's captchaLayout, or it toasts the server message.
 * onPrepare and onComplete show and dismiss the loading dialog passed in by the fragment.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;

import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONObject;

/**
 * 发送验证码登录回调
 */
final class SmsCodeSendCallback implements AccountLoginCallback {
    final AccountSMSCodeSendFragment fragment;

    private final LoadingDialog loadingDialog;

    /**
     * 发送到的手机号
     */
    private final String sendPhone;

    SmsCodeSendCallback(AccountSMSCodeSendFragment fragment, LoadingDialog loadingDialog, String sendPhone) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.sendPhone = sendPhone;
    }

    @Override
    public final void onResult(Object resultObj, Object requestOjb) {
        ApiResult result = (ApiResult) resultObj;
        // Any non-JSONObject data, including null, becomes null, so isCheckCaptcha then falls back
        // to 0.
        JSONObject resultData = (JSONObject) (result.data instanceof JSONObject
                ? result.data
                : null);

        int isCheckCaptcha = resultData != null ? resultData.optInt("isCheckCaptcha", 0) : 0;

        if (result.success) { // 验证码发送成功, 进入验证码登录界面
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = sendPhone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            // The phone number travels as plain string data under "fragment_args".
            fragment.startFragment(AccountSMSCodeLoginFragment.class, bundle);
        } else {
            // 需要显示验证码的错误码: 12,13,21,23
            CaptchaDecorator request = new CaptchaDecorator(fragment.captchaLayout, sendPhone, LoginType.SendSmsCode);
            // Code 21 with flag 0 shows the captcha without a toast; code 5 with flag 1 also shows
            // it; code 5 with flag 0 only toasts result.message.
            if (result.code == 13 || result.code == 12 || result.code == 23 || result.code == 21 || isCheckCaptcha == 1) {
                TaskExecutor.post(new SendSmsCodeRunnable(
                        this, "AccountSMSCodeSendFragment[sendSmsCode]", TaskPriority.DEFAULT, request));

                // Of the captcha codes, only 12 and 13 add a toast; 21, 23 and the flag case show
                // the captcha silently.
                if (result.code == 13) {
                    cn.brivovia.account.login2.AccountUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801!", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                } else if (result.code == 12) {
                    cn.brivovia.account.login2.AccountUtils.showToast("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef!", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                }
            } else {
                cn.brivovia.account.login2.AccountUtils.showToast(result.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            }

        }
    }

    @Override
    public final void onPrepare() {
        LoadingDialogs.show(loadingDialog);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(loadingDialog);
    }
}
