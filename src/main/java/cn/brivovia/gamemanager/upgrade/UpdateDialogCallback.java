/*
 * Button handler for the manual-check upgrade dialog. Confirm reads the download URL from the
 * checker's dialog tag, starts UpgradeService in the background, shows a toast and counts a stat
 * event. Cancel writes the current time as the rejection and last-check timestamps in preferences
 * and also counts a stat event.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.Intent;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;

final class UpdateDialogCallback implements UpgradeMessageDialog.UpgradeDialogListener {
    final ManualUpdateChecker controller;

    UpdateDialogCallback(ManualUpdateChecker controller) {
        this.controller = controller;
    }

    @Override
    public final void onConfirm() {
        // A null tag means ShowNewVersionTask stored no URL, so nothing starts and no feedback is
        // shown.
        if (this.controller.downloadDialog.tag != null) {
            // The cast expects the String that ShowNewVersionTask put in the tag.
            final String url = (String) this.controller.downloadDialog.tag;
            Intent intent = new Intent(this.controller.context, UpgradeService.class);
            intent.putExtra("appUrl", url);
            this.controller.context.startService(intent);
            ToastUtil.showToast("启动后台下载...");
            StatAggregator.getInstance().incrementCount(new StringBuilder().append(PackageUtils.getVersionName(this.controller.context)).append("`").toString());
        }
    }

    @Override
    public final void onCancel() {
        PrefManager.Prefs prefStorage = PrefManager.getInstance().getPrefs();
        // Both timestamps receive the current time, each from its own clock call.
        prefStorage.putLong("pref_last_reject_upgrade_timestamp", System.currentTimeMillis());
        prefStorage.putLong("pref_last_check_version_timestamp", System.currentTimeMillis());
        StatAggregator.getInstance().incrementCount(new StringBuilder().append(PackageUtils.getVersionName(this.controller.context)).append("`").toString());
    }
}
