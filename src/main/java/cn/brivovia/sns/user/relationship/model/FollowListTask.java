/*
 * Loads one page of the users a given user follows, relying on RelationListTask for everything
 * except the API path.
 */
package cn.brivovia.sns.user.relationship.model;

public final class FollowListTask extends RelationListTask {
    public FollowListTask(long ucid, int page, int pageSize) {
        super(ucid, page, pageSize);
    }

    @Override
    protected final String getApiPath() {
        return "/api/relation.follow.followList";
    }
}
