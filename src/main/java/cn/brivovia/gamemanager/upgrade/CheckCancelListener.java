/*
 * Counts a statistics event keyed by the app's version name, read from the checker's context,
 * whenever a dialog is cancelled. ShowNewVersionTask attaches it to the download dialog.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.DialogInterface;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PackageUtils;

final class CheckCancelListener implements DialogInterface.OnCancelListener {
    final ManualUpdateChecker controller;

    CheckCancelListener(ManualUpdateChecker controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StatAggregator.getInstance().incrementCount(new StringBuilder().append(PackageUtils.getVersionName(this.controller.context)).append("").toString());
    }
}
