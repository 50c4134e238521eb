/*
 * Task that opens the soft keyboard on the SMS send page's input field, but only if the field is
 * still empty when the task runs, so text already entered is left as it is.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class SmsCodeFocusCheckTask extends PriorityTask {
    final AccountSMSCodeSendDialogPage page;

    SmsCodeFocusCheckTask(AccountSMSCodeSendDialogPage page, String name, int priority) {
        super(name, priority);
        this.page = page;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.page.inputEditText.getText())) {
            LoadingDialogs.showKeyboard(this.page.inputEditText);
        }
    }
}
