package cn.brivovia.account.common;

/**
 * Callback of an account request: onPrepare before it is sent, onComplete when it has ended, then
 * onResult with the result and the request's data.
 */
public interface AccountLoginCallback<R, D> {
    void onPrepare();

    void onComplete();

    void onResult(R result, D data);
}
