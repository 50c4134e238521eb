/*
 * A prioritized task that, when the executor runs it, hands the stored IPC response callback and
 * bundle to BackgroundLoginHandler.callBackResult, so the reply is delivered on the executor's
 * thread rather than the caller's.
 */
package cn.brivovia.account;

import android.os.Bundle;

import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.library.task.PriorityTask;

final class BackgroundLoginCallbackTask extends PriorityTask {
    final ResponseCallback callback;
    final Bundle data;
    final BackgroundLoginHandler handler;

    BackgroundLoginCallbackTask(BackgroundLoginHandler backgroundLoginHandler, String name, int priority, ResponseCallback responseCallback, Bundle bundle) {
        super(name, priority);
        this.handler = backgroundLoginHandler;
        this.callback = responseCallback;
        this.data = bundle;
    }

    @Override
    public final void run() {
        this.handler.callBackResult(this.callback, this.data);
    }
}
