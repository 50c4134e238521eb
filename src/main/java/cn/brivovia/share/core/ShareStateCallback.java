/*
 * Tracks a task started by createShareTask. Success or cancel marks the task dismissed, while
 * failure calls share on the same task again with a null callback, so this callback does not see
 * that attempt's result.
 */
package cn.brivovia.share.core;

final class ShareStateCallback implements ShareCallback {

    final AbstractPlatform shareTask;

    ShareStateCallback(AbstractPlatform task) {
        shareTask = task;
    }

    @Override
    public final void onSuccess(Object o) {
        shareTask.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onCancel(Object o) {
        shareTask.state = AbstractPlatform.ShareState.STATE_DISMISSED;
    }

    @Override
    public final void onFailure(Object o) {
        shareTask.share((ShareCallback)null);
    }
}
