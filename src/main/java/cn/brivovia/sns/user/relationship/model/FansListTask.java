/*
 * Loads one page of a user's fans, reusing RelationListTask for the request and parsing and
 * changing only the API path.
 */
package cn.brivovia.sns.user.relationship.model;

public final class FansListTask extends RelationListTask {
    public FansListTask(long ucid, int page, int pageSize) {
        super(ucid, page, pageSize);
    }

    @Override
    protected final String getApiPath() {
        return "/api/relation.follow.fansList";
    }
}
