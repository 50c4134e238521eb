/*
 * Finishes MessageBoxActivity when the dialog it is attached to is dismissed, so the activity ends
 * with that dialog; onCreateDialog attaches it to dialog 1.
 */
package cn.brivovia.gamemanager.activity;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final MessageBoxActivity activity;

    FinishOnDismissListener(MessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
