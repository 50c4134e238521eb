/*
 * Hides the soft keyboard for a dialog's edit text when run, so the hide can be posted to run
 * later.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.account.common.LoadingDialogs;

final class HideInputRunnable implements Runnable {

    final AbsEditTextDialog dialog;

    HideInputRunnable(AbsEditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        LoadingDialogs.hideKeyboard(dialog.editText);
    }
}
