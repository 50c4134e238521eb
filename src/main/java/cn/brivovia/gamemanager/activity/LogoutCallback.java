/*
 * Confirm action of the login dialogs that MessageBoxActivity.createLoginDialog builds. Confirming
 * calls forceLogout, the same step LogoutOnCancelListener runs when the dialog is cancelled.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class LogoutCallback implements ActionCallbackHelper.ActionCallback {
    final MessageBoxActivity activity;

    LogoutCallback(MessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public final void onConfirm() {
        MessageBoxActivity.forceLogout(this.activity);
    }
}
