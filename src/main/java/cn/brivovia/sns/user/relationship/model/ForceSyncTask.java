/*
 * A named, prioritised task that calls the owner's forceSyncFollowList; syncFollowList posts it
 * with a five-second delay on the first sync.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.library.task.PriorityTask;

public final class ForceSyncTask extends PriorityTask {
    final RelationshipModel owner;

    public ForceSyncTask(RelationshipModel relationshipModel, String name, int type) {
        super(name, type);
        this.owner = relationshipModel;
    }

    @Override
    public final void run() {
        owner.forceSyncFollowList();
    }
}
