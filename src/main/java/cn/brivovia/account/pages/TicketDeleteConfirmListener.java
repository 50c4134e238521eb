/*
 * Confirm callback for the account delete dialog. On confirm it deletes the row at the stored
 * position, using the list listener's fragment, maps and items. Cancel does nothing.
 */
package cn.brivovia.account.pages;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class TicketDeleteConfirmListener implements MessageBoxDialog.ConfirmListener {

    final TicketAccountListListener listener;
    /**
     * Position captured when the dialog was opened.
     */
    final int position;

    TicketDeleteConfirmListener(TicketAccountListListener ticketAccountListListener, int position) {
        this.listener = ticketAccountListListener;
        this.position = position;
    }

    @Override
    public final void onConfirm(boolean isCheckBoxChecked) {
        AccountTicketLoginFragment.deleteTicketAccount(this.listener.fragment, this.listener.accountMaps, this.position, this.listener.accountItems);
    }

    @Override
    public final void onCancel(boolean isCheckBoxChecked) {
    }
}
