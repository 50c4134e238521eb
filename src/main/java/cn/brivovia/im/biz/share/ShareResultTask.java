/*
 * Passes a result code and data to a target fragment's onActivityResult, using the owning
 * ShareConfirmFragment's target request code; unlike in ForwardResultTask, the caller picks both
 * values.
 */
package cn.brivovia.im.biz.share;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.brivovia.library.task.PriorityTask;

final class ShareResultTask extends PriorityTask {
    final ShareConfirmFragment owner;
    final Fragment targetFragment;
    final int resultCode;
    final Intent data;

    ShareResultTask(ShareConfirmFragment confirmFragment, String name, int taskPriority, Fragment fragment, int resultCode, Intent data) {
        super(name, taskPriority);
        owner = confirmFragment;
        targetFragment = fragment;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        // getTargetRequestCode is read when the task runs, not when it is built.
        targetFragment.onActivityResult(owner.getTargetRequestCode(), resultCode, data);
    }
}
