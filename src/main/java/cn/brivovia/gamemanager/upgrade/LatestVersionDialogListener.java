/*
 * Listener for the message box shown when no newer version exists. Cancelling stores the current
 * time as both the last rejected-upgrade and the last version-check timestamps in the app
 * preferences. Confirming does nothing.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class LatestVersionDialogListener implements MessageBoxDialog.ConfirmListener {
    final ManualUpdateChecker controller;

    LatestVersionDialogListener(ManualUpdateChecker controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(boolean selected) {
        PrefManager.Prefs prefStorage = PrefManager.getInstance().getPrefs();
        // Each timestamp comes from its own clock call, so the two stored values can differ
        // slightly.
        prefStorage.putLong("pref_last_reject_upgrade_timestamp", System.currentTimeMillis());
        prefStorage.putLong("pref_last_check_version_timestamp", System.currentTimeMillis());
    }

    @Override
    public final void onConfirm(boolean selected) {
    }
}
