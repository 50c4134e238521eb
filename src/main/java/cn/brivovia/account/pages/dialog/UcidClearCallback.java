/*
 * Dialog listener for the UCID login page that empties the UCID field however the dialog closes,
 * since cancel and confirm do the same thing.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.DialogEventListener;

final class UcidClearCallback implements DialogEventListener {
    final AccountUcidLoginDialogPage page;

    UcidClearCallback(AccountUcidLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void onCancel() {
        this.page.ucidEdit.setText("");
    }

    @Override
    public final void onConfirm() {
        this.page.ucidEdit.setText("");
    }
}
