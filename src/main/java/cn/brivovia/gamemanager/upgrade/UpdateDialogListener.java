/*
 * Button handler for an upgrade dialog owned by CheckUpdateController. Both buttons count a stat
 * event under the label given at construction. Confirm hands the stored URL to
 * CheckUpdateController.startUpgradeService. Cancel stores the current time as the last
 * rejected-upgrade timestamp.
 */
package cn.brivovia.gamemanager.upgrade;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;

final class UpdateDialogListener implements UpgradeMessageDialog.UpgradeDialogListener {
    final CheckUpdateController controller;
    final String downloadUrl;
    final String statLabel;

    UpdateDialogListener(CheckUpdateController controller, String statLabel, String downloadUrl) {
        this.controller = controller;
        this.statLabel = statLabel;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onConfirm() {
        StatAggregator.getInstance().incrementCount(new StringBuilder().append(this.statLabel).append("").toString());
        CheckUpdateController.startUpgradeService(this.controller, this.downloadUrl);
    }

    @Override
    public final void onCancel() {
        StatAggregator.getInstance().incrementCount(new StringBuilder().append(this.statLabel).append("").toString());
        PrefManager.Prefs prefStorage = PrefManager.getInstance().getPrefs();
        // Unlike UpdateDialogCallback, only the rejection time is written here; the last-check
        // timestamp is left unchanged.
        prefStorage.putLong("pref_last_reject_upgrade_timestamp", System.currentTimeMillis());
    }
}
