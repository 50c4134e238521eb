/*
 * Converts the check-bind network reply from Bundle form to the object callback the controller
 * expects. On success it takes the CheckBindStarInfo stored under key_bundle_result; on error it
 * passes all three error values through unchanged.
 */
package cn.brivovia.guild.biz.management.bindstar.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class BindStarBundleCallback implements BaseNetRequest.BundleCallback {
    final BindStarRepositoryImpl repository;
    final BaseNetRequest.ObjectCallback callback;

    BindStarBundleCallback(BindStarRepositoryImpl repository, BaseNetRequest.ObjectCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Bundle res) {
        if (this.callback != null) {
            // The cast relies on the request having CheckBindStarInfo as its result class, as
            // checkBind sets.
            CheckBindStarInfo info = (CheckBindStarInfo) res.getParcelable("key_bundle_result");
            this.callback.onSuccess(info);
        }
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        if (this.callback != null) {
            this.callback.onError(resultCode, errorCode, errorMessage);
        }
    }
}
