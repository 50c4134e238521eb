/*
 * Callback contract with two argument-less hooks, onStart and onFinish.
 */
package cn.brivovia.share.callback;

public interface ShareCallback {

    void onStart();

    void onFinish();

}
