/*
 * Confirm callback for the UCID account delete dialog. Confirming removes the row at the captured
 * position through the fragment's static delete helper, passing along the list listener's maps and
 * records. Cancel does nothing.
 */
package cn.brivovia.account.pages;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class UcidDeleteConfirmListener implements MessageBoxDialog.ConfirmListener {

    final UcidAccountListListener listener;
    final int position;

    UcidDeleteConfirmListener(UcidAccountListListener ucidAccountListListener, int position) {
        this.listener = ucidAccountListListener;
        this.position = position;
    }

    @Override
    public final void onConfirm(boolean isCheckBoxChecked) {
        AccountUcidLoginFragment.deleteUcidAccount(this.listener.fragment, this.listener.accountMaps, this.position, this.listener.accountRecords);
    }

    @Override
    public final void onCancel(boolean isCheckBoxChecked) {
    }
}
