/*
 * Dialog listener that clears the login page's hasSavedPassword flag whether the dialog is
 * confirmed or cancelled. After either choice, the key listeners no longer wipe the password field
 * as a saved password.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.DialogEventListener;

final class ResetPasswordStateListener implements DialogEventListener {
    final AccountUcidLoginDialogPage page;

    ResetPasswordStateListener(AccountUcidLoginDialogPage accountUcidLoginDialogPage) {
        this.page = accountUcidLoginDialogPage;
    }

    @Override
    public final void onCancel() {
        this.page.hasSavedPassword = false;
    }

    @Override
    public final void onConfirm() {
        this.page.hasSavedPassword = false;
    }
}
