/*
 * Immutable cache item; expireTime is in epoch seconds, and an item with 0 never expires.
 */
package cn.brivovia.library.storage.cache;

/**
 * 一条缓存：值与过期时间（秒，0为不过期）
 */
public final class CacheEntry {
    public final String key;
    public final String value;
    public final long expireTime;

    public CacheEntry(String key, String value, long expireTime) {
        this.key = key;
        this.value = value;
        this.expireTime = expireTime;
    }

    /** 已过期 */
    public boolean isExpired() {
        // Expired only when the current second is strictly past expireTime; expireTime 100 is
        // still valid during second 100.
        return expireTime > 0 && expireTime < System.currentTimeMillis() / 1000;
    }
}
