/*
 * Delivers a result to a target fragment by calling its onActivityResult with the owner's target
 * request code.
 */
package cn.brivovia.im.biz.share;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.brivovia.library.task.PriorityTask;

final class ForwardResultTask extends PriorityTask {
    final ForwardConfirmFragment owner;
    final Fragment targetFragment;
    final int resultCode;
    final Intent data;

    ForwardResultTask(ForwardConfirmFragment fragment, String name, int taskPriority, Fragment fragment2) {
        super(name, taskPriority);
        owner = fragment;
        targetFragment = fragment2;
        // The result code is fixed at -1, the value of Activity.RESULT_OK, and the data is always
        // null, so this task only ever reports plain success.
        resultCode = -1;
        data = null;
    }

    @Override
    public final void run() {
        targetFragment.onActivityResult(owner.getTargetRequestCode(), resultCode, data);
    }
}
