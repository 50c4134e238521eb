/*
 * Routes a loader's fetch result back into its AbsCacheModel. The value arrives either directly or
 * through the inherited bundle handling, and is passed on with the key and the loaded and forced
 * flags captured when the fetch started.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;

final class FetchResultCallback extends AbsCacheModel.ModelLoader.LoadCallback {
    final AbsCacheModel owner;
    final String key;
    final boolean loaded;
    /**
     * Passed on as handleFetchResult's forceFetch argument.
     */
    final boolean updateOnly;
    FetchResultCallback(AbsCacheModel owner, String key, boolean loaded, boolean updateOnly) {
        this.owner = owner;
        this.key = key;
        this.loaded = loaded;
        this.updateOnly = updateOnly;
    }

    @Override
    public final void onResult(Object data) {
        // 再异步回调，状态转移
        if (owner.debugEnabled) {
            Log.d(owner.logTag, String.format("fetchModelInfo # req %s -- onResult --> is null ? %s",
                    key, null == data));
        }
        owner.handleFetchResult(key, loaded, updateOnly, data);
    }
}
