/*
 * Handles the toolbar back button on the SMS-send page. It performs the page's own back action,
 * then calls the account init task's getAccount. If no user is logged in afterwards, it resets the
 * global login state to UNLOGINED.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;

final class SmsSendBackClickListener extends ToolBarClickAdapter {
    final AccountSMSCodeSendFragment fragment;

    SmsSendBackClickListener(AccountSMSCodeSendFragment accountSMSCodeSendFragment) {
        this.fragment = accountSMSCodeSendFragment;
    }

    @Override
    public final void onBackClick() {
        // The page's back handling runs before the login check, so the state reset happens after
        // the page has reacted to back.
        this.fragment.onBackPressed();
        AccountInitTask.getInstance().getAccount();
        if (!cn.brivovia.account.AccountUtils.isLoggedIn()) {
            // The login type passed here is -1, not a type taken from an AccountInfo.
            AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
        }
    }
}
