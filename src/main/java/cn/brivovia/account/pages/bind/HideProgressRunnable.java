/*
 * Posted task that, when run, brings up the soft keyboard on the SMS-code page's code field so the
 * user can type the code at once.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class HideProgressRunnable extends PriorityTask {
    final PhoneBindSMSCodeDialogFragment fragment;

    HideProgressRunnable(PhoneBindSMSCodeDialogFragment phoneBindSMSCodeDialogFragment, String name, int priority) {
        super(name, priority);
        this.fragment = phoneBindSMSCodeDialogFragment;
    }

    @Override
    public final void run() {
        LoadingDialogs.showKeyboard(this.fragment.smsCodeEdit);
    }
}
