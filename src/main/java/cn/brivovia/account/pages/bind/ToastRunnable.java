package cn.brivovia.account.pages.bind;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

/**
 * Shows the stored message when run. The fragment reference is not consulted.
 */
final class ToastRunnable extends PriorityTask {
    final PhoneBindOneKeyDialogFragment fragment;
    final String message;

    ToastRunnable(PhoneBindOneKeyDialogFragment phoneBindOneKeyDialogFragment, String name, int priority, String str2) {
        super(name, priority);
        this.fragment = phoneBindOneKeyDialogFragment;
        this.message = str2;
    }

    @Override
    public final void run() {
        ToastUtil.show(this.message);
    }
}
