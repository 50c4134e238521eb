/*
 * A prioritized task that shows the soft keyboard on the registration page's SMS code field only
 * while the field is empty. Text already typed leaves the focus alone.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class SmsRegisterInputCheckTask extends PriorityTask {
    final AccountSMSCodeRegisterFragment fragment;

    SmsRegisterInputCheckTask(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountSMSCodeRegisterFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.fragment.codeInput.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.codeInput);
        }
    }
}
