/*
 * Click handler that logs the "btn_getaccount" stat and then opens login page type 9, forwarding
 * fromRegister.
 */
package cn.brivovia.account.pages.action;

import android.view.View;

import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.library.stat.behavior.StatAggregator;

public final class GetAccountSmsClickListener implements View.OnClickListener {
    final LinkViewHolder holder;
    final boolean fromRegister;

    public GetAccountSmsClickListener(LinkViewHolder holder, boolean fromRegister) {
        this.holder = holder;
        this.fromRegister = fromRegister;
    }

    @Override
    public final void onClick(View v) {
        StatAggregator.getInstance().addStat("btn_getaccount", "all_all");
        // Because the stat key is the same as in GetAccountClickListener, the two clicks aren't
        // told apart in stats; only the page type differs.
        LoginFacade.showLoginPage(9, this.fromRegister);
    }
}
