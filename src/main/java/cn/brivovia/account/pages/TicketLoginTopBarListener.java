/*
 * Toolbar handler for the ticket login page. Back delegates to the fragment's own back handling,
 * refreshes the account and marks the state UNLOGINED with type -1 when no user is logged in. The
 * right-hand option opens AccountUcidRegisterFragment through the framework navigator and
 * increments a signup counter.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class TicketLoginTopBarListener extends ToolBarClickAdapter {

    final AccountTicketLoginFragment fragment;

    TicketLoginTopBarListener(AccountTicketLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();

        // The refresh runs before the check, so isLoggedIn reflects the account state as just
        // reloaded.
        AccountInitTask.getInstance().getAccount();
        if (!AccountUtils.isLoggedIn()) {// 没登录
            AccountManager.getInstance();
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, -1, false);
        }
    }

    @Override
    public final void onOptionTextRightClick() {
        Framework.getInstance().getNavigator().startFragment(
                AccountUcidRegisterFragment.class.getName(), null);
        AccountManager.getInstance();
        // The key joins fields with backticks, so channel "x" gives "btn_signup`x``".
        String statStr = "btn_signup`" + LoginFacade.getLoginChannel() + "``";
        StatAggregator.getInstance().incrementCount(statStr);
    }
}
