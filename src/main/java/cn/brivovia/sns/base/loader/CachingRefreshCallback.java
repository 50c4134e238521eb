/*
 * Handles a network refresh response when a cache is present. It reads the result list from the
 * bundle, updates the loader's paging flags, queues a cache replacement on the shared serial
 * executor, and then passes the list and the whole response bundle to the listener. Errors forward
 * the code converted to int and the message.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest.BundleCallback;

import java.util.ArrayList;

final class CachingRefreshCallback implements BundleCallback {
    final Cache cache;
    final LoadCallback listener;
    final CursorDataLoader owner;
    final TaskParams query;

    CachingRefreshCallback(CursorDataLoader dataloader, Cache cache, TaskParams params,
                  LoadCallback callback) {
        this.owner = dataloader;
        this.cache = cache;
        this.query = params;
        this.listener = callback;
    }

    public final void onSuccess(Bundle bundle) {
        // A missing list stays null: the flags are still updated with null, the cache write is
        // skipped, and the listener receives null.
        ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_bundle_result");
        this.owner.getCache().updateFlags(parcelableArrayList);
        if (!(this.cache == null || parcelableArrayList == null)) {
            CursorDataLoader.lock.execute(new CacheUpdateTask(this, parcelableArrayList));
        }
        // The listener runs at once, so the queued cache write may not have finished yet.
        this.listener.onSuccess(parcelableArrayList, bundle);
    }

    public final void onError(long l, int i, String s) {
        this.listener.onError(Integer.parseInt(String.valueOf(l)), s);
    }
}
