package cn.brivovia.sns.user.relationship.model;

/**
 * Writes the follow list that a sync has just brought to its file.
 */
final class SaveFollowListTask implements Runnable {
    final FollowListSyncCallback callback;

    SaveFollowListTask(FollowListSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RelationshipModel.saveFollowListToFile(callback.owner);
    }
}
