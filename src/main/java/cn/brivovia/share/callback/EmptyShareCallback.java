/*
 * Share callback whose start and finish hooks both do nothing.
 */
package cn.brivovia.share.callback;

public final class EmptyShareCallback implements ShareCallback {

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }
}
