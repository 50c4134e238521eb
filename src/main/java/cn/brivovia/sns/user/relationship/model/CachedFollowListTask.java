package cn.brivovia.sns.user.relationship.model;

/**
 * Reads the follow list that the last sync saved to file.
 */
public final class CachedFollowListTask implements Runnable {
    final RelationshipModel owner;

    public CachedFollowListTask(RelationshipModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RelationshipModel.reloadFollowListFromFile(owner);
    }
}
