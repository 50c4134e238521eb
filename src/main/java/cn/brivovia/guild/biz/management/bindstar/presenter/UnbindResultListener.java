/*
 * Applies the reply to an unbind request, mirroring BindResultListener. On success it clears
 * hasBindStar, switches the view to the unbound state, shows the bind control again through
 * showBindState(true), removes the star item, posts the shared bind-changed notification, shows a
 * toast and records a stat. On failure it shows the error message and records the error code as
 * the stat's extra.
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

class UnbindResultListener extends IResultListener {
    final BindStarPresenter presenter;

    UnbindResultListener(BindStarPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override // cn.brivovia.genericframework.basic.IResultListener
    public void onResult(Bundle bundle) {
        String errorMessage;
        int errorCode;
        if (bundle.getBoolean("result")) {
            this.presenter.hasBindStar = false;
            this.presenter.view.showUnbound();
            this.presenter.view.showBindState(true);
            // GONE, so the bound layout also stops taking space.
            this.presenter.bindStarWidget.starItemView.setVisibility(View.GONE);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_bind_star_changed_notify_h5"));
            ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.guild_unbind_star_success));
            StatAggregator.getInstance().addStat("releasestarsuccess", "ghgl_bdmx");
            // The return keeps the failure toast and the failure stat from also running after a
            // success.
            return;
        }
        errorMessage = bundle.getString("result_failed_error_msg");
        // A missing code key gives 0 from Bundle.getInt, and that 0 is what gets logged.
        errorCode = bundle.getInt("result_failed_error_code");
        ToastUtil.showToast(errorMessage);
        StatAggregator.getInstance().addStatWithExtra("releasestarfail", "ghgl_bdmx", String.valueOf(errorCode));
    }
}
