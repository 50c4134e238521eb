/*
 * Relays a Bundle reply to an object callback unchanged. On success the Bundle itself, which is
 * Parcelable, becomes the success value; on error the values pass straight through. Bind and
 * unbind use it.
 */
package cn.brivovia.guild.biz.management.bindstar.model;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest;

final class ForwardingBundleCallback implements BaseNetRequest.BundleCallback {
    final BindStarRepositoryImpl repository;
    final BaseNetRequest.ObjectCallback callback;

    ForwardingBundleCallback(BindStarRepositoryImpl repository, BaseNetRequest.ObjectCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Bundle t) {
        // A null callback turns both outcomes into no-ops.
        if (this.callback != null) {
            this.callback.onSuccess(t);
        }
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        if (this.callback != null) {
            this.callback.onError(resultCode, errorCode, errorMessage);
        }
    }
}
