package cn.brivovia.account.core;

/**
 * Gets the result of an account step run in the background.
 */
public interface LoginCallback<T> {
    void onResult(T result);
}
