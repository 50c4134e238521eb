/*
 * Keeps a process-wide in-memory map from owner id to a map of update timestamp to key, and
 * rebuilds FeedModel.TopicSource values from it on lookup. find returns null unless both the owner
 * and the timestamp are present. remove drops an owner's inner map once it is empty, so an owner
 * stays in the map only while it has an entry.
 */
package cn.brivovia.sns.feed.model.cache;

import cn.brivovia.sns.feed.model.FeedModel;

import java.util.HashMap;
import java.util.Map;

public class FeedCacheStore {
    private static FeedCacheStore instance;

    /**
     * Lazily creates the single shared instance, checking again inside the class lock so that two
     * racing first callers create only one.
     */
    public static FeedCacheStore getInstance() {
        if (instance == null) {
            synchronized (FeedCacheStore.class) {
                if (instance == null) {
                    instance = new FeedCacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Outer key is the owner id; inner key is the update timestamp, mapped to the key string.
     */
    private Map<String, Map<Long, String>> entries = new HashMap<String, Map<Long, String>>();

    public final FeedModel.TopicSource find(String ownerId, long updatedAt) {
        FeedModel.TopicSource result = null;
        if (entries.containsKey(ownerId) && entries.get(ownerId).containsKey(updatedAt)) {
            result = new FeedModel.TopicSource();
            result.ownerId = ownerId;
            result.updatedAt = updatedAt;
            result.key = entries.get(ownerId).get(updatedAt);
        }
        return result;
    }

    /**
     * A second put for the same owner and timestamp replaces the earlier key.
     */
    public final void put(String ownerId, String key, long updatedAt) {
        if (this.entries.containsKey(ownerId)) {
            this.entries.get(ownerId).put(updatedAt, key);
        } else {
            Map<Long, String> item = new HashMap<Long, String>();
            item.put(updatedAt, key);
            this.entries.put(ownerId, item);
        }
    }

    public final void remove(String ownerId, long updatedAt) {
        if (entries.containsKey(ownerId)) {
            entries.get(ownerId).remove(updatedAt);
            if (entries.get(ownerId).size() == 0) {
                entries.remove(ownerId);
            }
        }
    }
}
