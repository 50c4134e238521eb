/*
 * Task that opens the keyboard on the first empty field of the UCID login form, checking the
 * account field before the password field.
 */
package cn.brivovia.account.pages;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class UcidEmptyFieldCheckTask extends PriorityTask {

    final AccountUcidLoginFragment fragment;

    UcidEmptyFieldCheckTask(AccountUcidLoginFragment accountUcidLoginFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountUcidLoginFragment;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.fragment.accountEdit.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.accountEdit);
        } else if (TextUtils.isEmpty(this.fragment.passwordEdit.getText())) {
            LoadingDialogs.showKeyboard(this.fragment.passwordEdit);
        }
    }
}
