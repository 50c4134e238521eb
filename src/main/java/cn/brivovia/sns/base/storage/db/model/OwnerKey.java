package cn.brivovia.sns.base.storage.db.model;

/**
 * Scope of cached rows: the cache key (list and page) and the owner (the account). Either may be
 * empty, and is then not filtered on.
 */
public class OwnerKey {

    public final String key;
    public final String owner;

    public OwnerKey(String key, String owner) {
        this.key = key;
        this.owner = owner;
    }
}
