/*
 * Dismiss listener that removes its owning dialog task from the startup flow queue whenever the
 * upgrade dialog closes, however it was closed.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.startup.flow.StartupFlow;

final class UpgradeDismissListener implements DialogInterface.OnDismissListener {
    final UpgradeDialogTask owner;

    UpgradeDismissListener(UpgradeDialogTask owner) {
        this.owner = owner;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        StartupFlow.getInstance().dequeue(owner);
    }
}
