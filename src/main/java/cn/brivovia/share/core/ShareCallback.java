package cn.brivovia.share.core;

/**
 * Outcome of one share (or of the sign-in a channel needs first), with the share's parameters.
 */
public interface ShareCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);

    void onCancel(T result);
}
