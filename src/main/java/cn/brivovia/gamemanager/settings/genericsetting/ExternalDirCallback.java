/*
 * When the storage choice popup is dismissed, looks up the storage root with the flag set to true,
 * saves it under download_root_dir with a "1#" prefix, and refreshes the fragment's shown download
 * path with "1" and the APK directory for that root.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadUtils;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

final class ExternalDirCallback implements ContentDialog.PopupItemCallback {
    final DownloadSettingsFragment.StorageAdapter adapter;

    ExternalDirCallback(DownloadSettingsFragment.StorageAdapter storageAdapter) {
        this.adapter = storageAdapter;
    }

    @Override
    public final void onDismissed() {
        String storageRoot = DownloadUtils.getStorageRoot(BrivoViaClientApplication.getInstance(), true);
        // If no root is found the saved choice is left as it was, but the path display below is
        // still refreshed with the directory derived from the empty root.
        if (!TextUtils.isEmpty(storageRoot)) {
            PrefManager.getInstance().getPrefs().putString("download_root_dir", "1#" + storageRoot);
        }
        DownloadSettingsFragment.showStoragePath(this.adapter.fragment, new String[]{"1", DownloadUtils.getApkDirForRoot(storageRoot, this.adapter.fragment.mApp)});
    }
}
