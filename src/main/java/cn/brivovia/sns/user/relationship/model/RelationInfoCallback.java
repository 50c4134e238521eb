/*
 * Hands the outcome of a relation-info request to an IResultListener as a Bundle. On success the
 * server's bundle is passed on with "result" set to true. On error a new bundle carries "result"
 * false, the code and the message.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;

/**
 * Hands the follow and fan counts ("bundle_follow_count", "bundle_fans_count") to the caller,
 * with "result" telling whether they came.
 */
public final class RelationInfoCallback implements BaseNetRequest.BundleCallback {
    final RelationshipModel owner;
    final IResultListener listener;

    public RelationInfoCallback(RelationshipModel owner, IResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // With a null listener both outcomes are dropped. On success the server's bundle is
        // changed in place and passed on, not copied.
        if (listener != null) {
            bundle.putBoolean("result", true);
            listener.onResult(bundle);
        }
    }

    @Override
    public void onError(long code, int reason, String msg) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            bundle.putLong("code", code);
            bundle.putString("msg", msg);
            listener.onResult(bundle);
        }
    }
}
