/*
 * Handles the server's reply to an SMS-code registration and mirrors the login handler's branches.
 * It acts only while the fragment is added. Success shows a toast, finishes the activity, marks
 * the account LOGINED and records a signup stat with the ucid from the reply. On failure, codes 13
 * and 12 show a captcha prompt, 137 clears the code field, and 139 and 140 show a disabled-SMS
 * string resource or send the user to the SMS-send page. Other codes show the server's message.
 * Every failure then sets the state to UNLOGINED.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * Handles the result of an SMS-code registration. result is the ApiResult and requestData is the AccountInfo
 * that was used.
 */
final class SmsRegisterCallback implements AccountLoginCallback {
    /**
     * Registration page whose rootView, codeInput and activity the branches below use.
     */
    final AccountSMSCodeRegisterFragment fragment;
    final LoadingDialog loadingHelper;

    SmsRegisterCallback(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, LoadingDialog loadingDialog) {
        this.fragment = accountSMSCodeRegisterFragment;
        this.loadingHelper = loadingDialog;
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
        ApiResult apiResult = (ApiResult) result;
        AccountInfo accountInfo = (AccountInfo) requestData;
        String toast;
        // If the fragment has been detached, the reply is dropped with no toast or state change.
        if (this.fragment.isAdded()) {
            // A null reply only shows a toast and does not touch the login state.
            if (apiResult == null) {
                AccountUtils.showToast("请求失败", ToastType.SIGH);
            } else if (apiResult.success) {
                AccountUtils.showToast("注册成功", ToastType.TICK);
                // The facade is cleared and, if a login is active, its switch is disabled before
                // the page's success hook and the activity finish.
                LoginFacade.clearCallbackOk();
                if (LoginFacade.isLoginActive()) {
                    LoginFacade.setSwitchEnabled(false);
                }
                AccountSMSCodeRegisterFragment.onRegisterSuccess(this.fragment);
                this.fragment.getActivity().finish();
                AccountManager.getInstance();
                AccountManager.setLoginState(AccountState.LoginState.LOGINED, accountInfo.loginType, false);
                // On success, data is cast to JSONObject with no check. optString returns an empty
                // string when ucid is absent, and that value goes into the signupsuccess stat.
                String ucid = ((JSONObject) apiResult.data).optString("ucid");
                StatAggregator.getInstance().addStatWithExtras("signupsuccess", "all_all", ucid, "sj");
            } else {
                if (apiResult.code == 13 || apiResult.code == 12) {
                    // The captcha prompt is built with LoginType.SmsCodeLogin, the same type the
                    // login handler uses.
                    CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.fragment.rootView, accountInfo.phoneNumber, LoginType.SmsCodeLogin);
                    TaskExecutor.execute(new SmsRegisterVerifyTask(this, "AccountSMSCodeRegisterFragment[callback1]", TaskPriority.UI, captchaDecorator));
                    if (apiResult.code == 13) {
                        toast = "请输入验证码!";
                    } else {
                        toast = "验证码输入错误!";
                    }
                    AccountUtils.showToast(toast, ToastType.SIGH);
                } else if (apiResult.code == 137) {
                    // Code 137 empties the code field through a queued UI task.
                    TaskExecutor.execute(new SmsRegisterClearInputTask(this, "AccountSMSCodeRegisterFragment[callback2]", TaskPriority.UI));
                    AccountUtils.showToast("短信验证码错误，请重新输入", ToastType.SIGH);
                } else if (apiResult.code == 139 || apiResult.code == 140) {
                    // When disableSmsCode is set, only the resource string is shown. Otherwise the
                    // SMS-send page opens through the framework navigator and the server's message
                    // is shown.
                    if (FeatureFlags.getFlag("disableSmsCode")) {
                        toast = this.fragment.getActivity().getString(R.string.account_sms_disable_toast);
                    } else {
                        FragmentArgs fragmentArgs = new FragmentArgs();
                        fragmentArgs.data = accountInfo.phoneNumber;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("fragment_args", fragmentArgs);
                        Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendFragment.class.getName(), bundle, false, 2);
                        toast = apiResult.message;
                    }
                    AccountUtils.showToast(toast, ToastType.SIGH);
                } else {
                    if (apiResult.code == 13) {
                        if (apiResult != null) {
                            toast = apiResult.message;
                        } else {
                            toast = "服务器无响应!";
                        }
                        AccountUtils.showToast(toast, ToastType.SIGH);
                    } else {
                        // Any code not matched above shows the server's message, because apiResult
                        // is non-null here.
                        AccountUtils.showToast(apiResult != null ? apiResult.message : "登录频繁!", ToastType.SIGH);
                    }
                }
                // Reached after every failure branch, including the captcha and 137 cases.
                AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, accountInfo.loginType, false);
            }
        }
    }
}
