/*
 * Applies the reply to a bind request. On success it sets the presenter's hasBindStar flag,
 * switches the view to the bound state, hides the bind control through showBindState(false), makes
 * the star item visible, posts the bind-changed notification, shows a success toast and records a
 * stat. On failure it leaves the state untouched and shows the server's error message. The error
 * code is sent as the stat's extra.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

class BindResultListener extends IResultListener {
    final BindStarPresenter presenter;

    BindResultListener(BindStarPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override // cn.brivovia.genericframework.basic.IResultListener
    public void onResult(Bundle bundle) {
        String errorMessage;
        int errorCode;
        if (bundle.getBoolean("result")) {
            // On success, the flag, view and widget all move to the bound state.
            this.presenter.hasBindStar = true;
            this.presenter.view.showBound();
            this.presenter.view.showBindState(false);
            this.presenter.bindStarWidget.starItemView.setVisibility(View.VISIBLE);
            // The same notification name is posted after an unbind, so receivers learn of any
            // change without being told which one.
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_bind_star_changed_notify_h5"));
            ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.guild_bind_star_success));
            StatAggregator.getInstance().addStat("bindstarsuccess", "ghgl_bdmx-lb");
            // The return keeps the failure toast and the failure stat from running after a
            // success.
            return;
        }
        errorMessage = bundle.getString("result_failed_error_msg");
        // Bundle.getInt yields 0 when the key is absent, so a reply without a code is logged with
        // the extra "0".
        errorCode = bundle.getInt("result_failed_error_code");
        ToastUtil.showToast(errorMessage);
        StatAggregator.getInstance().addStatWithExtra("bindstarfail", "ghgl_bdmx-lb", String.valueOf(errorCode));
    }
}
