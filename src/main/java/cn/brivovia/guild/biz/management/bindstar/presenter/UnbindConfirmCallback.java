/*
 * Runs when the user confirms unbinding. It records a stat, then sends a "guild_star_unbindStar"
 * message carrying the star's ucid, which it takes from the originating UnbindCheckResultListener.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.bindstar.ConfirmCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class UnbindConfirmCallback implements ConfirmCallback {
    final UnbindCheckResultListener resultListener;

    UnbindConfirmCallback(UnbindCheckResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // cn.brivovia.guild.biz.management.bindstar.ConfirmCallback
    public final void onConfirm() {
        // Unlike the bind path, the stat is recorded before the request is sent. It counts
        // confirmations whatever the reply.
        StatAggregator.getInstance().addStat("btn_cfmreleasestar", "ghgl_bdmx");
        BindStarPresenter presenter = this.resultListener.presenter;
        long starUcid = this.resultListener.starUcid;
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", starUcid);
        // The reply goes to UnbindResultListener, which switches the presenter to unbound.
        Framework.getInstance().getNavigator().sendMessageForResult("guild_star_unbindStar", bundle, new UnbindResultListener(presenter));
    }
}
