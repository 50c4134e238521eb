/*
 * Stores a string value from a page in CacheManager under the given key, with maxAge converted
 * from milliseconds to seconds.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.task.PriorityTask;

import org.json.JSONObject;

final class SetCacheTask extends PriorityTask {
    final JSONObject params;

    SetCacheTask(int taskType, JSONObject params) {
        super(taskType);
        this.params = params;
    }

    @Override
    public final void run() {
        CacheManager cacheStore = CacheManager.getInstance();
        try {
            String key = params.has("key") ? params.getString("key") : null;
            String value = params.has("value") ? params.getString("value") : null;
            long maxAge = params.has("maxAge") ? params.getLong("maxAge") : 0;
            // Integer division truncates: maxAge 1500 gives 1 second and 999 gives 0. A missing
            // maxAge also gives 0.
            int second = (int) (maxAge / 1000);
            if (!(key == null || value == null)) {
                cacheStore.put(key, value, second, true);
            }
        } catch (Exception e) {
            // Failures are only logged; nothing is sent back to the page.
            StatLogger.warn("%s setCache failed: %s", "JSBridge#", e);
        }
    }
}
