/*
 * Handles the result of a ticket login. Nothing happens unless the page is still attached to an
 * activity, and a null result only shows a request-failed toast. Success marks the user as logged
 * in, records sign-in stats and finishes the activity. A failure may switch the page to captcha
 * mode, send codes 139 and 140 to the SMS code page, or show the server message, and each non-null
 * failure then sets the state to logged out. The loading dialog is tied to onPrepare and
 * onComplete.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

final class TicketLoginCallback implements AccountLoginCallback {
    final AccountTicketLoginDialogPage page;
    final LoadingDialog loadingDialog;

    TicketLoginCallback(AccountTicketLoginDialogPage page, LoadingDialog loadingDialog) {
        this.page = page;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(Object status, Object result) {
        ApiResult apiResult = (ApiResult) status;
        // Every path with a non-null apiResult reads fields of info, so callers must pass an
        // AccountInfo along with any ApiResult.
        AccountInfo info = (AccountInfo) result;
        // If the result arrives after the fragment is detached, getActivity is null and the UI
        // calls below would fail, so the whole result is skipped.
        if (this.page.isAdded() && this.page.getActivity() != null) {
            if (apiResult == null) {
                AccountUtils.showToast("请求失败", AccountUtils.ToastType.SIGH);
                return;
            }
            // When the payload is not a JSONObject, isCheckCaptcha stays 0 and only the result
            // code decides the captcha branch.
            JSONObject data = apiResult.data instanceof JSONObject ? (JSONObject) apiResult.data : null;
            int isCheckCaptcha = data != null ? data.optInt("isCheckCaptcha", 0) : 0;
            if (apiResult.success) {
                AccountUtils.showToast("登录成功", AccountUtils.ToastType.TICK);
                LoginFacade.clearCallbackOk();
                // The login type comes from the returned AccountInfo; the same field is used for
                // the logged-out state on failure.
                AccountManager.getInstance().setLoginState(AccountState.LoginState.LOGINED, info.loginType, false);
                // Two sign-in stats are added with the current ucid as a string: one under the
                // fixed all_all key with the extra sj, and one under the channel reported by
                // LoginFacade.
                StatAggregator.getInstance().addStatWithExtras("signinsuccess", "all_all", String.valueOf(cn.brivovia.account.AccountUtils.getUcid()), "sj");
                StatAggregator.getInstance().addStat("signinsuccess", LoginFacade.getLoginChannel(), String.valueOf(cn.brivovia.account.AccountUtils.getUcid()));
                if (this.page.getActivity() != null) {
                    this.page.getActivity().finish();
                }
                return;
            }
            // The decorator is built on every failure but used only on the captcha branch, bound
            // to the account from the result and the TicketLogin type.
            CaptchaDecorator captcha = new CaptchaDecorator(this.page.captchaLayout, info.account, LoginType.TicketLogin);
            // Codes 13 and 12, or an isCheckCaptcha of 1, enter captcha mode; codes 13 and 12 each
            // add their own toast, while the flag alone adds none.
            if (apiResult.code == 13 || apiResult.code == 12 || isCheckCaptcha == 1) {
                // The queued task switches the page to captcha mode and then refreshes the captcha
                // for info.account.
                TaskExecutor.execute(new TicketLoginSuccessTask(this, "AccountTicketLoginDialogPage[getLoginCallback1]", TaskPriority.UI, captcha, info));
                if (apiResult.code == 13) {
                    AccountUtils.showToast("请输入验证码!", AccountUtils.ToastType.SIGH);
                } else if (apiResult.code == 12) {
                    AccountUtils.showToast("验证码输入错误!", AccountUtils.ToastType.SIGH);
                }
            } else if (apiResult.code == 139 || apiResult.code == 140) {
                if (FeatureFlags.getFlag("disableSmsCode")) {
                    AccountUtils.showToast(this.page.getActivity().getString(R.string.account_sms_disable_toast), AccountUtils.ToastType.SIGH);
                } else {
                    // The SMS send page gets the account as phonenum with isNeedCaptcha false, the
                    // opposite of the registration callback, which sends true.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phonenum", info.account);
                        jsonObject.put("isNeedCaptcha", false);
                    } catch (JSONException e) {
                    }
                    FragmentArgs smsArgs = new FragmentArgs();
                    // arg1 of 1 with a JSON string in data matches the form the other callbacks
                    // use to open the SMS send page.
                    smsArgs.arg1 = 1;
                    smsArgs.data = jsonObject.toString();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("args", smsArgs);
                    Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
                    // The server message is shown after navigation starts, and the logged-out
                    // state below is still set on this path.
                    AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
                    // The captcha is cleared and the form leaves captcha mode only when the
                    // captcha layout is currently shown.
                    if (this.page.captchaLayout.isShown()) {
                        TaskExecutor.execute(new TicketClearCaptchaTask(this, "AccountTicketLoginDialogPage[getLoginCallback2]", TaskPriority.UI));
                        this.page.switchCaptchaMode(false);
                    }
                }
            } else if (apiResult.code != 13) {
                // Any other code shows the server's message as a sigh toast.
                AccountUtils.showToast(apiResult != null ? apiResult.message : "登录频繁!", AccountUtils.ToastType.SIGH);
            } else {
                AccountUtils.showToast(apiResult != null ? apiResult.message : "服务器无响应!", AccountUtils.ToastType.SIGH);
            }
            // Reached from every failure branch above, including the SMS redirect and the
            // disabled-SMS toast, so a non-null failed result always leaves the state UNLOGINED.
            AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, info.loginType, false);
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
