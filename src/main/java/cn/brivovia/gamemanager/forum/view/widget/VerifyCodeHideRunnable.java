/*
 * Hides the soft keyboard for a verify-code dialog's code input when run, so the hide can be
 * posted.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.account.common.LoadingDialogs;

final class VerifyCodeHideRunnable implements Runnable {

    final VerifyCodeDialog dialog;

    VerifyCodeHideRunnable(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        LoadingDialogs.hideKeyboard(dialog.codeInput);
    }
}
