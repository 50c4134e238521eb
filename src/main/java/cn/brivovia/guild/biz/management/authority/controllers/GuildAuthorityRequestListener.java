package cn.brivovia.guild.biz.management.authority.controllers;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GuildAuthorityRequestListener implements RequestManager.RequestListener {
    final AuthorityGuildIdListener authorityController;

    GuildAuthorityRequestListener(AuthorityGuildIdListener callback) {
        this.authorityController = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Both outcomes set "result" on the bundle they receive and pass that same bundle to the
        // outer listener, so callers read success from that flag.
        bundle.putBoolean("result", true);
        this.authorityController.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        bundle.putBoolean("result", false);
        this.authorityController.listener.onResult(bundle);
    }
}
