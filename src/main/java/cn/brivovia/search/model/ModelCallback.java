package cn.brivovia.search.model;

/**
 * Gets data that a search model loaded.
 */
public interface ModelCallback<T> {
    void onSuccess(T data);
}
