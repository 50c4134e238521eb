/*
 * Toolbar handler for the UCID login page. Back hands the press to the fragment, fetches the
 * account from the init task and, if nobody is logged in, records the not-logged-in state. The
 * right option text opens the UCID register page and counts a signup-button stat for the login
 * channel.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class UcidLoginTitleListener extends SubFragmentWrapper.ToolBarClickHandler {

    final AccountUcidLoginFragment fragment;

    UcidLoginTitleListener(AccountUcidLoginFragment accountUcidLoginFragment) {
        // ToolBarClickHandler is an inner class of SubFragmentWrapper
        accountUcidLoginFragment.super();
        this.fragment = accountUcidLoginFragment;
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

    @Override
    public final void onOptionTextRightClick() {
        Framework.getInstance().getNavigator().startFragment(AccountUcidRegisterFragment.class.getName(), null);
        AccountManager.getInstance();
        String brivoviaChannel = LoginFacade.getLoginChannel();
        // The key is backtick-separated with the channel in the second slot; for channel "abc" the
        // key is btn_signup`abc``.
        String event = "btn_signup`" + brivoviaChannel + "``";
        StatAggregator.getInstance().incrementCount(event);
    }
}
