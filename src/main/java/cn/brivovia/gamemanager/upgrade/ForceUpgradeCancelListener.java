/*
 * Cancel listener for the force-upgrade dialog that holds its dialog task and takes no action on
 * cancel.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.DialogInterface;

final class ForceUpgradeCancelListener implements DialogInterface.OnCancelListener {
    final UpgradeDialogTask owner;

    ForceUpgradeCancelListener(UpgradeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

    }
}
