/*
 * Adapts a GuildInfoListener result to a ResultCallback. Success passes the guild's
 * remainContribution on. Failure shows the create-group failure toast, then reports error code 0
 * with the same text. A null callback is allowed, and the toast still shows on failure.
 */
package cn.brivovia.guild.biz.gift.utils;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

import jiuyou.lt.R;

public final class GuildCreateCallback implements GuildManager.GuildInfoListener {

    private final ResultCallback callback;

    public GuildCreateCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(GuildInfo guildInfo) {
        if (callback != null) {
            callback.onSuccess(guildInfo.remainContribution);
        }
    }

    @Override
    public final void onFailure() {
        AccountUtils.showToast(BrivoViaClientApplication.getInstance()
                .getString(R.string.fail_create_group), AccountUtils.ToastType.SIGH);
        if (callback != null) {
            callback.onFailure(0, BrivoViaClientApplication.getInstance().getString(R.string.fail_create_group));
        }
    }
}
