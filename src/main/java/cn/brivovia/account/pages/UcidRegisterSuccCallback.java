/*
 * Handles the login started from the registration-success page; onPrepare and onComplete show and
 * hide the loading dialog, and onResult acts only while the fragment is attached. On success it
 * clears the pending callback, turns the switch off when a login is active, lets the fragment run
 * its success step, records the logged-in state and closes the activity. On failure it shows a
 * toast and records the not-logged-in state.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;

import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class UcidRegisterSuccCallback implements AccountLoginCallback {

    final AccountUcidRegisterSuccFragment fragment;
    final LoadingDialog loadingDialog;

    UcidRegisterSuccCallback(AccountUcidRegisterSuccFragment accountUcidRegisterSuccFragment, LoadingDialog loadingDialog) {
        this.fragment = accountUcidRegisterSuccFragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(Object result, Object requestData) {
        ApiResult apiResult = (ApiResult) result;
        AccountInfo accountInfo = (AccountInfo) requestData;
        // A detached fragment drops the result entirely, so no login state or toast is recorded.
        if (this.fragment.isAdded()) {
            if (apiResult.success) {
                LoginFacade.clearCallbackOk();
                if (LoginFacade.isLoginActive()) {
                    // The login page enables the switch here, but this path passes false.
                    LoginFacade.setSwitchEnabled(false);
                }
                AccountUcidRegisterSuccFragment.onLoginSucceeded(this.fragment);
                AccountManager.getInstance();
                AccountManager.setLoginState(AccountState.LoginState.LOGINED, accountInfo.loginType, false);
                this.fragment.getActivity().finish();
                return;
            }
            // Codes 13 and 12 show the server message, just as the final branch does. Only code
            // 101 has fixed wording.
            if (apiResult.code == 13 || apiResult.code == 12) {
                cn.brivovia.account.login2.AccountUtils.showToast(apiResult.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            } else if (apiResult.code == 101) {
                cn.brivovia.account.login2.AccountUtils.showToast("密码错误，请重新输入", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            } else {
                cn.brivovia.account.login2.AccountUtils.showToast(apiResult.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            }
            AccountManager.getInstance();
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, accountInfo.loginType, false);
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
