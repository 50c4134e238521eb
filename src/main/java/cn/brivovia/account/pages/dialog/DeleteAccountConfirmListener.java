/*
 * Confirm callback for the delete-account message box. Confirming calls
 * AccountUcidLoginDialogPage.deleteAccount with the page, the two lists and the row position that
 * AccountListListener captured. Cancelling does nothing.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class DeleteAccountConfirmListener implements MessageBoxDialog.ConfirmListener {
    final AccountListListener listener;
    final int position;

    DeleteAccountConfirmListener(AccountListListener accountListListener, int i) {
        this.listener = accountListListener;
        this.position = i;
    }

    @Override
    public final void onConfirm(boolean cancel) {
        AccountUcidLoginDialogPage.deleteAccount(this.listener.page, this.listener.accountItems, this.position, this.listener.accounts);
    }

    @Override
    public final void onCancel(boolean isChecked) {
    }
}
