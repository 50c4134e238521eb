package cn.brivovia.sns.user.relationship.model;

/**
 * Writes the current follow list to its file after a local change.
 */
final class PersistFollowListTask implements Runnable {
    final RelationshipModel owner;

    PersistFollowListTask(RelationshipModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RelationshipModel.saveFollowListToFile(owner);
    }
}
