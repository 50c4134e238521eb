/*
 * Login action for the copper task entry: when the fragment has a coin task URL it opens that URL
 * and records a "btn_coppertask" stat with the current ucid. Otherwise it does nothing.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class CopperTaskListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    CopperTaskListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        // TextUtils.isEmpty treats null and "" alike, so neither opens a page nor logs a stat.
        if (!TextUtils.isEmpty(fragment.coinTaskUrl)) {
            UserCenterFragment.openUrl(fragment.coinTaskUrl);
            StatAggregator aggregator = StatAggregator.getInstance();
            AccountInitTask.getInstance().getAccount();
            aggregator.addStatWithExtras("btn_coppertask", "wdyx_tb", String.valueOf(AccountUtils.getUcid()),
                    "");
        }
    }
}
