/*
 * Click handler that logs the shared "btn_getaccount" stat and then chooses between the SMS page
 * (type 9) and page type 4 from the "disableSmsCode" feature flag.
 */
package cn.brivovia.account.pages.action;

import android.view.View;

import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

public final class GetAccountSmsSwitchClickListener implements View.OnClickListener {
    final LinkViewHolder holder;
    final boolean fromRegister;

    public GetAccountSmsSwitchClickListener(LinkViewHolder holder, boolean fromRegister) {
        this.holder = holder;
        this.fromRegister = fromRegister;
    }

    @Override
    public final void onClick(View v) {
        StatAggregator.getInstance().addStat("btn_getaccount", "all_all");
        boolean disable = FeatureFlags.getFlag("disableSmsCode");
        // Flag off opens the SMS page; flag on falls back to page 4 and shows the SMS-disabled
        // toast, loading its text through the clicked view's context.
        if (!disable) {
            LoginFacade.showLoginPage(9, this.fromRegister);
        } else {
            LoginFacade.showLoginPage(4, this.fromRegister);
            AccountUtils.showToast(v.getContext().getString(R.string.account_sms_disable_toast), AccountUtils.ToastType.SIGH);
        }
    }
}
