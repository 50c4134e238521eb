package cn.brivovia.im.biz.controller;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;

/**
 * Adapts a Boolean GroupDataCallback result into one of two Runnables, so callers can pass plain
 * success and failure actions.
 */
final class ChoiceCallback implements GroupDataCallback {
    final ChatController controller;
    final Runnable onSuccess;
    final Runnable onFailure;

    ChoiceCallback(ChatController controller, Runnable onSuccess, Runnable onFailure) {
        this.controller = controller;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be a Boolean. The success action is always run on true, while a null
        // failure action makes a false result a no-op.
        if (((Boolean) obj).booleanValue()) {
            this.onSuccess.run();
        } else if (this.onFailure != null) {
            this.onFailure.run();
        }
    }
}
