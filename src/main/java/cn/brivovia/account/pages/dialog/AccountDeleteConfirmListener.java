/*
 * Handles the confirm dialog for deleting a saved account. On confirm it asks the owning
 * callback's page to delete the entry at the stored position, passing both of the owner's lists;
 * cancel does nothing.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class AccountDeleteConfirmListener implements MessageBoxDialog.ConfirmListener {
    final int position;
    final AccountSelectCallback owner;

    AccountDeleteConfirmListener(AccountSelectCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onConfirm(boolean isCheckBoxChecked) {
        // The position was captured when the dialog was set up, so it names the entry that was
        // tapped, not any later one.
        this.owner.page.deleteAccount(this.owner.records, this.position, this.owner.accountList);
    }

    @Override
    public final void onCancel(boolean isCheckBoxChecked) {
    }
}
