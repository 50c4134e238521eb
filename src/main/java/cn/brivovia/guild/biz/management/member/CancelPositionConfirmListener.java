/*
 * Runs when the user confirms the cancel-position dialog. With no network it only shows a toast;
 * otherwise it records a stat event, shows the helper's loading dialog and sends a
 * deprive-position request for the stored member, whose outcome CancelPositionCallback reports
 * back.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.authority.model.DeprivePositionRequest;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class CancelPositionConfirmListener implements ActionCallbackHelper.ActionCallback {
    final RequestHelper owner;
    final long ucId;

    CancelPositionConfirmListener(RequestHelper requestHelper, long ucId) {
        this.owner = requestHelper;
        this.ucId = ucId;
    }

    @Override
    public final void onConfirm() {
        // Checked before loading is shown, so an offline tap leaves no loading dialog open.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
            return;
        }
        StatAggregator.getInstance().addStatWithExtra("btn_cfmcancelpost", "cygl_ptcy", String.valueOf(this.owner.guildId));
        this.owner.showLoading(R.string.loading);
        // The member id is sent as its decimal text, e.g. 10086 becomes "10086".
        new DeprivePositionRequest(this.owner.guildId, String.valueOf(this.ucId)).setForceRequest(true).requestWithObjectCallback(new CancelPositionCallback(this));
    }
}
