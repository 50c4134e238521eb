/*
 * Writes one user id as a line to the follow file whose path RelationshipModel supplies. It holds
 * the model's followLock so that it cannot overlap with ListCacheRemoveTask, which takes the same
 * lock.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.library.util.FileUtil;

import java.util.Collections;

final class CacheRemoveTask implements Runnable {
    final RelationshipModel owner;
    final long ucid;

    CacheRemoveTask(RelationshipModel relationshipModel, long ucid) {
        this.owner = relationshipModel;
        this.ucid = ucid;
    }

    @Override
    public final void run() {
        synchronized (owner.followLock) {
            FileUtil.writeLines(RelationshipModel.getFollowFilePath(), Collections.singletonList(String.valueOf(this.ucid)), true);
        }
    }
}
