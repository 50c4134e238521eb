/*
 * When the storage choice popup is dismissed, looks up the storage root with the flag set to
 * false, saves it under download_root_dir with a "0#" prefix, and refreshes the fragment's shown
 * download path with "0" and the APK directory for that root.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

final class InternalDirCallback implements ContentDialog.PopupItemCallback {
    final DownloadSettingsFragment.StorageAdapter adapter;

    InternalDirCallback(DownloadSettingsFragment.StorageAdapter storageAdapter) {
        this.adapter = storageAdapter;
    }

    @Override
    public final void onDismissed() {
        String storageRoot = DownloadUtils.getStorageRoot(BrivoViaClientApplication.getInstance(), false);
        // If no root is found the saved choice is left as it was, but the path display below is
        // still refreshed with the directory derived from the empty root.
        if (!TextUtils.isEmpty(storageRoot)) {
            PrefManager.getInstance().getPrefs().putString("download_root_dir", "0#" + storageRoot);
        }
        DownloadSettingsFragment.showStoragePath(this.adapter.fragment, new String[]{"0", DownloadUtils.getApkDirForRoot(storageRoot, this.adapter.fragment.mApp)});
    }
}
