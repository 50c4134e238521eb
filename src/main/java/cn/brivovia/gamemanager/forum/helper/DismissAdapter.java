/*
 * Dialog callback that dismisses the dialog it was built with when its button is clicked, and does
 * nothing else.
 */
package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.uilib.generic.dialog.TipDialog;
import cn.brivovia.library.uilib.generic.dialog.TipDialogCallback;

final class DismissAdapter implements TipDialogCallback {
    final TipDialog dialog;

    DismissAdapter(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onButtonClick() {
        dialog.dismiss();
    }
}
