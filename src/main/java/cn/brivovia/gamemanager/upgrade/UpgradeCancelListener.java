/*
 * Cancel listener for the normal upgrade dialog that counts one cancel stat, keyed by the source
 * string, each time the dialog is cancelled.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.DialogInterface;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class UpgradeCancelListener implements DialogInterface.OnCancelListener {
    final UpgradeDialogTask owner;
    final String source;

    UpgradeCancelListener(UpgradeDialogTask owner, String source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StatAggregator.getInstance().incrementCount("btn_cancel`zcgxdhk`" + source + "`");
    }
}
