/*
 * Completes the chain started by AuthorityGuildIdListener. The network reply bundle is marked with
 * a boolean result and passed to that listener's wrapped listener.
 */
package cn.brivovia.guild.biz.management.authority.controllers;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GuildAuthorityRequestListener implements RequestManager.RequestListener {
    final AuthorityGuildIdListener guildIdListener;

    GuildAuthorityRequestListener(AuthorityGuildIdListener guildIdListener) {
        this.guildIdListener = guildIdListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        bundle.putBoolean("result", true);
        this.guildIdListener.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // On error only result=false is added; errorCode, errorType and message are not put into
        // the bundle that is forwarded.
        bundle.putBoolean("result", false);
        this.guildIdListener.listener.onResult(bundle);
    }
}
