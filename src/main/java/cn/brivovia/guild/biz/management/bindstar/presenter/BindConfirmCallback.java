/*
 * Runs when the user confirms binding. It sends a "guild_star_bindStar" message carrying the
 * star's ucid, which it takes from the originating BindCheckResultListener.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.bindstar.ConfirmCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class BindConfirmCallback implements ConfirmCallback {
    final BindCheckResultListener resultListener;

    BindConfirmCallback(BindCheckResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // cn.brivovia.guild.biz.management.bindstar.ConfirmCallback
    public final void onConfirm() {
        BindStarPresenter presenter = this.resultListener.presenter;
        long starUcid = this.resultListener.starUcid;
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", starUcid);
        // The reply goes to BindResultListener, which updates the presenter.
        Framework.getInstance().getNavigator().sendMessageForResult("guild_star_bindStar", bundle, new BindResultListener(presenter));
        // The stat is recorded as soon as the request is sent, before any reply arrives, so it
        // counts confirmations and not successful binds.
        StatAggregator.getInstance().addStat("btn_cfmbindstar", "ghgl_bdmx-lb");
    }
}
