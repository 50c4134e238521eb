/*
 * Handles a next-page network response when a cache is present. It updates the paging flags from
 * the result list, queues a cache store on the shared serial executor, and passes the list to the
 * listener. Unlike CachingRefreshCallback it does not evict first, and the listener gets an empty
 * bundle instead of the response bundle.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest.BundleCallback;

import java.util.ArrayList;

final class NextPageCallback implements BundleCallback {
    final Cache cache;
    final LoadCallback listener;
    final CursorDataLoader owner;
    final TaskParams query;

    NextPageCallback(CursorDataLoader dataloader, Cache cache, TaskParams params,
                     LoadCallback callback) {
        this.owner = dataloader;
        this.cache = cache;
        this.query = params;
        this.listener = callback;
    }

    public final void onSuccess(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_bundle_result");
        this.owner.getCache().updateFlags(parcelableArrayList);
        // A null list or a null cache skips the store; the listener still receives the list.
        if (!(this.cache == null || parcelableArrayList == null)) {
            CursorDataLoader.lock.execute(new NextPageResultTask(this, parcelableArrayList));
        }
        this.listener.onSuccess(parcelableArrayList, new Bundle());
    }

    public final void onError(long l, int i, String s) {
        this.listener.onError(Integer.parseInt(String.valueOf(l)), s);
    }
}
