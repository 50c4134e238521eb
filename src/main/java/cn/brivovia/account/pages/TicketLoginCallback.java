/*
 * Processes the result of a ticket login submitted with an AccountInfo request. On success it
 * toasts, resets LoginFacade callback and switch state, refreshes the account through
 * AccountInitTask, marks the state as logged in if the refresh confirms it, and finishes the host
 * activity when the fragment is still attached. On failure it chooses between showing a captcha
 * over the fragment's smsLayout, moving to the SMS send page for codes 139 or 140 unless that
 * feature is disabled, or toasting the server message. Every failure ends by setting the state to
 * UNLOGINED with the request's loginType.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;

import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

final class TicketLoginCallback implements AccountLoginCallback {
    final AccountTicketLoginFragment fragment;
    final LoadingDialog             loadingDialog;

    TicketLoginCallback(AccountTicketLoginFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(Object resultObj, Object requestOjb) {
        ApiResult result = (ApiResult) resultObj;
        // The request object must be the AccountInfo that was submitted; its account and loginType
        // are used in both branches.
        final AccountInfo info = (AccountInfo) requestOjb;

        JSONObject resultData = (JSONObject) (result.data instanceof JSONObject
                ? result.data
                : null);

        // Non-JSON or missing data makes the flag 0, so only error codes can trigger the captcha.
        int isCheckCaptcha = resultData != null ? resultData.optInt("isCheckCaptcha", 0) : 0;

        if (result.success) {// 登录成功
            cn.brivovia.account.login2.AccountUtils.showToast("\u767b\u5f55\u6210\u529f", cn.brivovia.account.login2.AccountUtils.ToastType.TICK);

            LoginFacade.clearCallbackOk();
            if(LoginFacade.isLoginActive()){
                // Switching is disabled only while a login is active.
                LoginFacade.setSwitchEnabled(false);
            }

            AccountInitTask.getInstance().getAccount();

            // LOGINED is recorded only if the account refresh just above reports a logged-in user.
            if (cn.brivovia.account.AccountUtils.isLoggedIn()) {
                AccountManager.getInstance();
                AccountManager.setLoginState(AccountState.LoginState.LOGINED, info.loginType, false);
            }

            // getActivity() is null once the fragment is detached, so finishing and the success
            // stat are skipped in that case.
            if (fragment.isAdded()) {
                fragment.getActivity().finish();
                StatAggregator statAggregator = StatAggregator.getInstance();
                AccountInitTask.getInstance().getAccount();
                statAggregator.addStatWithExtras( "signinsuccess", "all_all", String
                        .valueOf(cn.brivovia.account.AccountUtils.getLoginType()), "sj");
            }

        } else { // 登录失败
            // The captcha decorator is tied to smsLayout and the submitted account; the 139/140
            // branch only uses it when that layout is visible.
            CaptchaDecorator request = new CaptchaDecorator(fragment.smsLayout, info.account, LoginType.TicketLogin);

            // 需要显示验证码的错误码: 12,13
            if ((result.code == 13 || result.code == 12) || isCheckCaptcha == 1) {
                TaskExecutor.post(new TicketLoginResultTask(this, "AccountTicketLoginFragment[getLoginCallback1]",
                        TaskPriority.DEFAULT, request));

                if (result.code == 13) {
                    cn.brivovia.account.login2.AccountUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801!", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                } else if (result.code == 12) {
                    cn.brivovia.account.login2.AccountUtils.showToast("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef!", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                }

            } else if (result.code == 139 || result.code == 140) {
                // Posted only while the SMS section is on screen, before the flag check decides
                // what happens next.
                if (fragment.smsLayout.getVisibility() == View.VISIBLE) {
                    TaskExecutor.post(new TicketLoginErrorTask(this, "AccountTicketLoginFragment[getLoginCallback2]",
                            TaskPriority.DEFAULT, request));
                }

                if (FeatureFlags.getFlag("disableSmsCode")) {
                    cn.brivovia.account.login2.AccountUtils.showToast(fragment.mApp.getString(R.string.account_sms_disable_toast), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                } else {
                    // 进入发送验证码页
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phonenum", info.account);
                        // The send page receives the phone as "phonenum" with isNeedCaptcha false,
                        // plus arg1 set to 1.
                        jsonObject.put("isNeedCaptcha", false);
                    } catch (JSONException e) {
                    }

                    FragmentArgs fragmentArgs = new FragmentArgs();
                    fragmentArgs.arg1 = 1;
                    fragmentArgs.data = jsonObject.toString();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fragment_args", fragmentArgs);
                    fragment.startFragment(AccountSMSCodeSendFragment.class, bundle);

                    // The server message is still shown after the SMS send page has been started.
                    cn.brivovia.account.login2.AccountUtils.showToast(result.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
                }
            } else {
                cn.brivovia.account.login2.AccountUtils.showToast(result.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            }

            AccountManager.getInstance();
            // Runs after every failure branch, including when the user is moved to the SMS send
            // page.
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, info.loginType, false);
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
