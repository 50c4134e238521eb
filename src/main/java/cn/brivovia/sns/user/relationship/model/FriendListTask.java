/*
 * Loads one page of a user's friends, using RelationListTask's request and parsing with its own
 * API path.
 */
package cn.brivovia.sns.user.relationship.model;

public final class FriendListTask extends RelationListTask {
    public FriendListTask(long ucid, int page, int pageSize) {
        super(ucid, page, pageSize);
    }

    @Override
    protected final String getApiPath() {
        return "/api/relation.friend.list";
    }
}
