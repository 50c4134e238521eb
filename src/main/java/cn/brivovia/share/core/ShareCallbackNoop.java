/*
 * Follows a task started by shareFromActivity. Success marks the task dismissed, cancel leaves its
 * state unchanged, and failure calls share on the same task again with a null callback.
 */
package cn.brivovia.share.core;

final class ShareCallbackNoop implements ShareCallback {
    final AbstractPlatform shareTask;

    ShareCallbackNoop(AbstractPlatform task) {
        shareTask = task;
    }

    @Override
    public final void onSuccess(Object o) {
        shareTask.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onCancel(Object o) {
        // keep the state
    }

    @Override
    public final void onFailure(Object o) {
        shareTask.share((ShareCallback)null);
    }
}
