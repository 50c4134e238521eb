/*
 * Posted task that shows the message captured at construction as a toast through ToastUtil when
 * run.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

final class ToastRunnable extends PriorityTask {
    final PhoneBindOneKeyDialogFragment fragment;
    final String message;

    ToastRunnable(PhoneBindOneKeyDialogFragment phoneBindOneKeyDialogFragment, String name, int priority, String message) {
        super(name, priority);
        this.fragment = phoneBindOneKeyDialogFragment;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.show(this.message);
    }
}
