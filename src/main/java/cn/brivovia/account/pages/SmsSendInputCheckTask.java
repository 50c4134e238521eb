/*
 * A prioritized task that raises the soft keyboard on the SMS-send page's phone number field while
 * the field is empty. A field that already has text is left unchanged.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class SmsSendInputCheckTask extends PriorityTask {
    final AccountSMSCodeSendFragment fragment;

    SmsSendInputCheckTask(AccountSMSCodeSendFragment accountSMSCodeSendFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountSMSCodeSendFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.fragment.phoneInput.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.phoneInput);
        }
    }
}
