/*
 * Task that opens the keyboard on the first empty field of the login form. That is the account
 * field if it is empty, otherwise the password field if that is empty. When both fields hold text,
 * it does nothing.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class FocusEmptyLoginFieldTask extends PriorityTask {
    final AccountUcidLoginDialogPage page;

    FocusEmptyLoginFieldTask(AccountUcidLoginDialogPage accountUcidLoginDialogPage, String name, int priority) {
        super(name, priority);
        this.page = accountUcidLoginDialogPage;
    }

    @Override
    public final void run() {
        // Only one field gets the keyboard per run, and the fields are checked in form order.
        if (TextUtils.isEmpty(this.page.accountEdit.getText())) {
            LoadingDialogs.showKeyboard(this.page.accountEdit);
        } else if (TextUtils.isEmpty(this.page.passwordEdit.getText())) {
            LoadingDialogs.showKeyboard(this.page.passwordEdit);
        }
    }
}
