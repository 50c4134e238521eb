/*
 * Toolbar handler for the phone register page whose only override is the back button. It hands the
 * back press to the fragment and asks the init task for the account. If nobody is logged in after
 * that, it records the not-logged-in state.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class PhoneRegisterTitleListener extends SubFragmentWrapper.ToolBarClickHandler {

    final AccountPhoneRegisterFragment fragment;

    PhoneRegisterTitleListener(AccountPhoneRegisterFragment accountPhoneRegisterFragment) {
        // ToolBarClickHandler is an inner class of SubFragmentWrapper
        accountPhoneRegisterFragment.super();
        this.fragment = accountPhoneRegisterFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
        AccountInitTask.getInstance().getAccount();
        if (!AccountUtils.isLoggedIn()) {
            AccountManager.getInstance();
            // The login type passed here is -1, while the login callbacks pass the type of the
            // attempt.
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
        }
    }
}
