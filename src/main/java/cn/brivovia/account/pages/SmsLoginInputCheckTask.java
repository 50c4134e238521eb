/*
 * A prioritized task that raises the soft keyboard on the login page's SMS code field while the
 * field is empty. A field that already holds text is left alone.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class SmsLoginInputCheckTask extends PriorityTask {
    final AccountSMSCodeLoginFragment fragment;

    SmsLoginInputCheckTask(AccountSMSCodeLoginFragment accountSMSCodeLoginFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountSMSCodeLoginFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.fragment.codeInput.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.codeInput);
        }
    }
}
