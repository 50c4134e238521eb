/*
 * Handles a network response when the query has no cache: it updates the paging flags from the
 * result list and forwards the list with the response bundle. Errors pass the code converted to
 * int and the message.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest.BundleCallback;

import java.util.ArrayList;

final class RefreshCallback implements BundleCallback {
    final LoadCallback listener;
    final CursorDataLoader owner;

    RefreshCallback(CursorDataLoader dataloader, LoadCallback callback) {
        this.owner = dataloader;
        this.listener = callback;
    }

    public final void onSuccess(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_bundle_result");
        this.owner.getCache().updateFlags(parcelableArrayList);
        this.listener.onSuccess(parcelableArrayList, bundle);
    }

    public final void onError(long l, int i, String s) {
        this.listener.onError(Integer.parseInt(String.valueOf(l)), s);
    }
}
