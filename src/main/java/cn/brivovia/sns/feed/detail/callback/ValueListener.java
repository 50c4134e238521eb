package cn.brivovia.sns.feed.detail.callback;

/** Hears one value picked by a view (a tag, a sort order, a topic). */
public interface ValueListener<T> {
    void onValue(T value);
}
