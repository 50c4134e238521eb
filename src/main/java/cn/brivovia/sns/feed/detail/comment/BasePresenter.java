package cn.brivovia.sns.feed.detail.comment;

/**
 * A presenter of the topic detail page: its view, its model and the page it works for.
 */
public abstract class BasePresenter<V, M, F> {
    public V view;
    public M model;
    public F fragment;

    public void setFragment(F fragment) {
        this.fragment = fragment;
    }
}
