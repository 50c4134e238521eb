/*
 * Runs after an SMS send fails with code 20, 22 or 24. It makes the page's input field focusable,
 * in touch mode too, before requesting focus, since an unfocusable view cannot take focus, and
 * then opens the keyboard on it.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class SmsCodeFocusTask extends PriorityTask {
    final SmsCodeSendCallback owner;

    SmsCodeFocusTask(SmsCodeSendCallback owner, String name, int priority) {
        super(name, priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.page.inputEditText.setFocusable(true);
        this.owner.page.inputEditText.setFocusableInTouchMode(true);
        this.owner.page.inputEditText.requestFocus();
        LoadingDialogs.showKeyboard(this.owner.page.inputEditText);
    }
}
