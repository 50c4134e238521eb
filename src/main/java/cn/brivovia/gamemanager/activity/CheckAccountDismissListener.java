package cn.brivovia.gamemanager.activity;

import android.content.DialogInterface;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * When the check-account dialog closes, drops its button listener so the dialog no longer holds
 * the navigator.
 */
final class CheckAccountDismissListener implements DialogInterface.OnDismissListener {
    final DialogManager manager;

    CheckAccountDismissListener(DialogManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (dialog instanceof MessageBoxDialog) {
            ((MessageBoxDialog) dialog).callback = null;
        }
    }
}
