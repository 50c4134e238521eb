/*
 * Task for the UCID registration page that opens the keyboard on the account field when that field
 * has no text. If the field already holds text, the task leaves it alone.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class FocusEmptyRegisterFieldTask extends PriorityTask {
    final AccountUcidRegisterDialogPage page;

    FocusEmptyRegisterFieldTask(AccountUcidRegisterDialogPage accountUcidRegisterDialogPage, String name, int priority) {
        super(name, priority);
        this.page = accountUcidRegisterDialogPage;
    }

    @Override
    public final void run() {
        // Only the account field is checked. Other fields on the registration page never get the
        // keyboard from this task.
        if (TextUtils.isEmpty(this.page.accountEdit.getText())) {
            LoadingDialogs.showKeyboard(this.page.accountEdit);
        }
    }
}
