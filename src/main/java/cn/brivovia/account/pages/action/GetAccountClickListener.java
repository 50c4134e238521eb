/*
 * Click handler that logs the "btn_getaccount" stat and then asks LoginFacade for login page type
 * 4, forwarding fromRegister.
 */
package cn.brivovia.account.pages.action;

import android.view.View;

import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.library.stat.behavior.StatAggregator;

public final class GetAccountClickListener implements View.OnClickListener {
    final LinkViewHolder holder;
    final boolean fromRegister;

    public GetAccountClickListener(LinkViewHolder holder, boolean fromRegister) {
        this.holder = holder;
        this.fromRegister = fromRegister;
    }

    @Override
    public final void onClick(View v) {
        StatAggregator.getInstance().addStat("btn_getaccount", "all_all");
        // The stat key is shared with the SMS variants, which open type 9 instead.
        LoginFacade.showLoginPage(4, this.fromRegister);
    }
}
