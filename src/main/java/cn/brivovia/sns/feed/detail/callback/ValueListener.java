package cn.brivovia.sns.feed.detail.callback;

/**
 * Gets a value chosen or changed in a view (a tag, a sort order, a topic).
 */
public interface ValueListener<T> {
    void onValue(T value);
}
