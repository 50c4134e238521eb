/*
 * Connects the delete-confirm dialog to the account list. Confirm removes the captured row index
 * through the fragment, using the list listener's maps and items. Cancel does nothing.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class DeleteConfirmListener implements MessageBoxDialog.ConfirmListener {
    final AccountListClickListener listener;
    final int index;

    DeleteConfirmListener(AccountListClickListener accountListClickListener, int index) {
        this.listener = accountListClickListener;
        this.index = index;
    }

    @Override // cn.brivovia.library.uilib.generic.MessageBoxDialog.ConfirmListener
    public final void onConfirm(boolean isCheckBoxChecked) {
        this.listener.fragment.deleteAccount(this.listener.accountMaps, this.index, this.listener.accountItems);
    }

    @Override // cn.brivovia.library.uilib.generic.MessageBoxDialog.ConfirmListener
    public final void onCancel(boolean isCheckBoxChecked) {
    }
}
