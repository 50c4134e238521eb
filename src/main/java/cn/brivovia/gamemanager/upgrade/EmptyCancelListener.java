/*
 * Dialog cancel listener with an empty body; ShowLatestVersionTask installs it when it first
 * creates the checker's confirm dialog.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final ManualUpdateChecker controller;

    EmptyCancelListener(ManualUpdateChecker controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
