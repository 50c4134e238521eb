/*
 * Handles the login result on the page shown after a successful registration and shows a loading
 * dialog around the request. On success it shows a toast, calls LoginFacade.clearCallbackOk, runs
 * the page's onLoginSucceeded, resets the session, marks the state LOGINED and finishes the
 * activity. On failure it picks a toast by error code and marks the state UNLOGINED. If the page
 * is no longer added when the result arrives, nothing happens.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class RegisterSuccessCallback implements AccountLoginCallback {
    final AccountUcidRegisterSuccDialogPage page;
    final LoadingDialog loadingDialog;

    RegisterSuccessCallback(AccountUcidRegisterSuccDialogPage accountUcidRegisterSuccDialogPage, LoadingDialog dialog) {
        this.page = accountUcidRegisterSuccDialogPage;
        this.loadingDialog = dialog;
    }

    @Override
    public final void onResult(Object result, Object account) {
        ApiResult apiResult = (ApiResult) result;
        AccountInfo accountInfo = (AccountInfo) account;
        // Both branches are skipped while the fragment is detached, so neither a toast nor a
        // login-state change happens then.
        if (this.page.isAdded()) {
            if (apiResult.success) {
                AccountUtils.showToast("登录成功", AccountUtils.ToastType.TICK);
                LoginFacade.clearCallbackOk();
                AccountUcidRegisterSuccDialogPage.onLoginSucceeded(this.page);
                AccountManager.clearLoginSession();
                AccountManager.setLoginState(AccountState.LoginState.LOGINED, accountInfo.loginType, false);
                // isAdded is checked again before finish, because a detached fragment's
                // getActivity can return null.
                if (this.page.isAdded()) {
                    this.page.getActivity().finish();
                }
                return;
            }
            // Codes 13 and 12 show the server message, code 101 shows a fixed message asking for
            // the password again, and any other code shows the server message.
            if (apiResult.code == 13 || apiResult.code == 12) {
                AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
            } else if (apiResult.code == 101) {
                AccountUtils.showToast("密码错误，请重新输入", AccountUtils.ToastType.SIGH);
            } else {
                AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
            }
            // The session is cleared before the state is set to UNLOGINED, in the same order as
            // the success path.
            AccountManager.clearLoginSession();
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
