/*
 * Lazily holds one process-wide cache object built on the application context, exposing two
 * database stores obtained through InstanceCache. The first getInstance call creates it, and later
 * calls return that same object.
 */
package cn.brivovia.gamemanager.forum.helper;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.db.DraftDb;
import cn.brivovia.gamemanager.forum.model.db.ForumReadMemoryDb;
import cn.brivovia.library.storage.db.InstanceCache;

/**
 * forum data cache
 */
public final class ForumDataCache {

    /**
     * instance
     */
    private static ForumDataCache instance;
    /**
     * context
     */
    private Context context;
    /**
     * primary store
     */
    public ForumReadMemoryDb primaryStore;
    /**
     * secondary store
     */
    public DraftDb secondaryStore;

    /**
     * get instance
     */
    public static ForumDataCache getInstance() {
        if (instance == null) {
            instance = new ForumDataCache(BrivoViaClientApplication.getInstance());
        }

        return instance;
    }

    /**
     * ForumDataCache
     */
    private ForumDataCache(Context context) {
        this.context = context;
        this.primaryStore = InstanceCache.getOrCreate(ForumReadMemoryDb.class);
        this.secondaryStore = InstanceCache.getOrCreate(DraftDb.class);
    }

    /**
     * delete draft
     *
     * @param uid
     * @param forumId
     */
    public final int queryCount(int uid, int forumId) {
        // Despite the method name, this deletes the draft for this user and forum through the
        // draft store and passes back the int that deleteDraft returns.
        return this.secondaryStore.deleteDraft(uid, forumId);
    }
}
