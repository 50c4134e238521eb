/*
 * Dismiss listener that finishes the given MessageBoxActivity when its dialog closes, whichever
 * way the dialog was dismissed.
 */
package cn.brivovia.gamemanager.activity;

import android.content.DialogInterface;

final class AlertFinishOnDismissListener implements DialogInterface.OnDismissListener {

    private final MessageBoxActivity activity;

    AlertFinishOnDismissListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }
}
