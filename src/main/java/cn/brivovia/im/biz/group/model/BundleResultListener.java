/*
 * Adapts a Bundle network callback to an IResultListener. When a listener is set, it gets a Bundle
 * in both paths: the server bundle tagged with resultCode 2000000 on success, or a new bundle with
 * status, resultCode and msgs on error.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;

public final class BundleResultListener implements BaseNetRequest.BundleCallback {
    final GroupManager manager;
    final IResultListener listener;

    public BundleResultListener(GroupManager manager, IResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        if (this.listener != null) {
            if (bundle != null) {
                bundle.putInt("resultCode", 2000000);
            } else {
                // A null success bundle becomes Bundle.EMPTY, which has no resultCode, so a
                // listener reading it with getInt gets 0 rather than 2000000.
                bundle = Bundle.EMPTY;
            }
            this.listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(long status, int code, String message) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("status", status);
            bundle.putInt("resultCode", code);
            bundle.putString("msgs", message);
            this.listener.onResult(bundle);
        }
    }
}
