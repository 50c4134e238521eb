package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.uilib.generic.dialog.GenericDialog;
import cn.brivovia.library.uilib.generic.dialog.OnDialogActionListener;

/**
 * Dialog action listener whose only effect is dismissing the dialog it was built with.
 */
final class DismissAdapter implements OnDialogActionListener {
    final GenericDialog dialog;

    DismissAdapter(GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAction() {
        dialog.dismissDialog();
    }
}
