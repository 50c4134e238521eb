/*
 * Writes a list of user ids as lines to the follow file from RelationshipModel. It holds the
 * model's followLock so that it cannot overlap with CacheRemoveTask, which takes the same lock.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.library.util.FileUtil;

import java.util.List;

public final class ListCacheRemoveTask implements Runnable {
    final RelationshipModel owner;
    final List ucids;

    public ListCacheRemoveTask(RelationshipModel relationshipModel, List list) {
        this.owner = relationshipModel;
        this.ucids = list;
    }

    @Override
    public final void run() {
        synchronized (owner.followLock) {
            FileUtil.writeLines(RelationshipModel.getFollowFilePath(), ucids, true);
        }
    }
}
