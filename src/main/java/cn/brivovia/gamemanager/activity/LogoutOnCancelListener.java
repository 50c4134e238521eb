/*
 * Cancel listener for the login dialogs from createLoginDialog. Cancelling calls
 * MessageBoxActivity.forceLogout, which LogoutCallback also calls on confirm.
 */
package cn.brivovia.gamemanager.activity;

import android.content.DialogInterface;

final class LogoutOnCancelListener implements DialogInterface.OnCancelListener {
    final MessageBoxActivity activity;

    LogoutOnCancelListener(MessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MessageBoxActivity.forceLogout(this.activity);
    }
}
