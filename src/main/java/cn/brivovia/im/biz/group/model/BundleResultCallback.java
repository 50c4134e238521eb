/*
 * Adapts an object-style network callback to an IResultListener: a success result is cast to
 * Bundle and passed on unchanged, and any error is passed on as a null result.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;

public final class BundleResultCallback implements BaseNetRequest.ObjectCallback {
    final GroupManager manager;
    final IResultListener listener;

    public BundleResultCallback(GroupManager manager, IResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // A null success result also reaches the listener as null, the same as an error.
        Bundle bundle = (Bundle) parcelable;
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long status, int code, String message) {
        if (this.listener != null) {
            // Status, code and message are dropped, so the listener sees only null.
            this.listener.onResult(null);
        }
    }
}
