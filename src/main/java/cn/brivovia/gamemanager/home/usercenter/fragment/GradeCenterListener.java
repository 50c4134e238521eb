/*
 * Login action for the grade entry: it opens the grade center through a static call on
 * UserCenterFragment and then records a "btn_gradecenter" stat carrying the current ucid as a
 * string.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class GradeCenterListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    GradeCenterListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        UserCenterFragment.openGradeCenter();
        StatAggregator aggregator = StatAggregator.getInstance();
        AccountInitTask.getInstance().getAccount();
        aggregator.addStatWithExtras("btn_gradecenter", "wdyx_dj",
                String.valueOf(AccountUtils.getUcid()), "");
    }
}
