package cn.brivovia.sns.feed.detail.model;

/**
 * Where the open topic detail page was entered from (the "from" argument): 2 guild, 4 a user's
 * topic list, 5 favourites, others the feed.
 */
public final class TopicSourceState {
    public static int sourceType;

    private TopicSourceState() {
    }
}
