/*
 * A TipDialog button callback that dismisses the dialog it was constructed with whenever the
 * button is clicked.
 */
package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.uilib.generic.dialog.TipDialog;
import cn.brivovia.library.uilib.generic.dialog.TipDialogCallback;

final class DismissCallback implements TipDialogCallback {
    final TipDialog dialog;

    DismissCallback(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onButtonClick() {
        dialog.dismiss();
    }
}
