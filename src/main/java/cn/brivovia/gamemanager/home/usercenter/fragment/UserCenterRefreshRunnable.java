/*
 * Applies a posted background login result to the user center fragment. Code 1 only re-checks the
 * login state. Any other code applies the current login state with that code; when the account is
 * logged in and the code is -1, it first shows a failure toast chosen by resultExtra and marks
 * that a login was triggered.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.util.ToastUtil;

final class UserCenterRefreshRunnable implements Runnable {

    final UserCenterProfileListener profileListener;

    final int resultCode;

    final int resultExtra;

    UserCenterRefreshRunnable(UserCenterProfileListener profileListener, int resultCode, int resultExtra) {
        this.profileListener = profileListener;
        this.resultCode = resultCode;
        this.resultExtra = resultExtra;
    }

    @Override
    public final void run() {
        if (resultCode == 1) {
            profileListener.fragment.checkLoginState();
        } else {
            AccountInitTask.getInstance().getAccount();
            // Example: code -1 while logged in shows the toast, then applyLoginState gets true and
            // -1; code 0 skips the toast and only applies the state.
            if (AccountUtils.isLoggedIn() && resultCode == -1) {
                ForegroundLoginHandler.getInstance();
                ToastUtil.showToast(ForegroundLoginHandler.getLoginFailMessage(resultExtra));
                UserCenterFragment.markLoginTriggered(profileListener.fragment);
            }

            AccountInitTask.getInstance().getAccount();
            UserCenterFragment.applyLoginState(profileListener.fragment, AccountUtils.isLoggedIn(), resultCode);
        }
    }
}
