/*
 * Closes the tip dialog it was built for when that dialog's own button is pressed, which is how
 * TipScrollListener's tip gets dismissed.
 */
package cn.brivovia.sns.feed.detail;

import cn.brivovia.library.uilib.generic.dialog.TipDialogCallback;
import cn.brivovia.library.uilib.generic.dialog.TipDialog;

final class TipDismissCallback implements TipDialogCallback {
    final TipDialog tipDialog;
    final TipScrollListener owner;

    TipDismissCallback(TipScrollListener owner, TipDialog tipDialog) {
        this.owner = owner;
        this.tipDialog = tipDialog;
    }

    @Override
    public final void onButtonClick() {
        tipDialog.dismiss();
    }
}
