/*
 * Single-item version of the download choice and storage switch handling: the three download hooks
 * start the item now, queue it, or run the full start task with the force flag. The switch hooks
 * set the item's downloadPath to the APK directory of the wanted storage and rerun the start task.
 * When that directory is empty, they fall back on checkDownloadPath, which leads to an immediate
 * start on the current path, a dialog or a toast.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class DownloadPathRetryTask extends AbstractDownloadChecker {

    final DownLoadItemDataWrapper item;
    final DownloadAssistant.DownloadCallback config;
    /**
     * Passed unchanged to startDownloadTask by forceDownload and by both switch hooks.
     */
    final boolean force;
    final Activity activity2;
    final StoragePaths storageStates;

    /**
     * Arguments after the first four are stored here and used by every override; the first four
     * only reach the superclass.
     */
    DownloadPathRetryTask(Activity activity, DownloadAssistant.DownloadCallback config, DownLoadItemDataWrapper item, StoragePaths storage, DownLoadItemDataWrapper item2, DownloadAssistant.DownloadCallback config2, boolean force, Activity activity2, StoragePaths paths) {
        super(activity, config, item, storage);
        this.item = item2;
        this.config = config2;
        this.force = force;
        this.activity2 = activity2;
        this.storageStates = paths;
    }

    @Override
    protected void startDownload() {
        DownloadAssistant.startDownloadNow(item, config);
    }

    @Override
    protected void downloadAutoWifi() {
        DownloadAssistant.startDownloadQueued(item, config);
    }

    @Override
    protected void forceDownload() {
        DownloadAssistant.startDownloadTask(item, force, config, activity2, storageStates);
    }


    /**
     * 切换到内置存储
     */
    @Override
    protected void switchToInternal() {
        // false asks for the internal directory; null or empty means none is usable.
        String internal = DownloadUtils.getApkDirForStorage(BrivoViaClientApplication.getInstance(), false);
        if (!TextUtils.isEmpty(internal)) {
            // The path is set before the start task so the task sees the new directory.
            item.downloadPath = internal;
            DownloadAssistant.startDownloadTask(item, force, config, activity2, storageStates);
        } else {
            int point = DownloadAssistant.checkDownloadPath(BrivoViaClientApplication.getInstance(), item);
            // A result of 1 starts the item right away on its unchanged path, where the list
            // version records the items instead.
            if (point == 1) {
                DownloadAssistant.startDownloadNow(item, config);
            } else if (point == 2) {
                showNoStorageDialog(Framework.getInstance().getNavigator().getCurrentActivity());
            } else {
                // With no entries, the sdCardStorage flags decide: both true gives the no-storage
                // dialog, and any false gives the no-space dialog.
                if (GenericSettingUtils.getStorageSettings(BrivoViaClientApplication.getInstance()).entries.size() == 0) {
                    if (storageStates.sdCardStorage.available && storageStates.sdCardStorage.enough) {
                        showNoStorageDialog(Framework.getInstance().getNavigator().getCurrentActivity());
                    } else {
                        showNoSpaceDialog(Framework.getInstance().getNavigator().getCurrentActivity());
                    }
                } else {
                    ToastUtil.show(R.string.txt_cannot_access_internal_storage);
                }
            }
        }
    }


    /**
     * 切换到外置存储
     */
    @Override
    protected void switchToExternal() {
        // true asks for the external directory; the fallback then counts names and checks
        // externalStorage instead.
        String external = DownloadUtils.getApkDirForStorage(BrivoViaClientApplication.getInstance(), true);
        if (!TextUtils.isEmpty(external)) {
            item.downloadPath = external;
            DownloadAssistant.startDownloadTask(item, force, config, activity2, storageStates);
        } else {
            int point = DownloadAssistant.checkDownloadPath(BrivoViaClientApplication.getInstance(), item);
            if (point == 1) {
                DownloadAssistant.startDownloadNow(item, config);
            } else if (point == 2) {
                showNoStorageDialog(Framework.getInstance().getNavigator().getCurrentActivity());
            } else {
                if (GenericSettingUtils.getStorageSettings(BrivoViaClientApplication.getInstance()).names.size() == 0) {
                    if (storageStates.externalStorage.available && storageStates.externalStorage.enough) {
                        showNoStorageDialog(Framework.getInstance().getNavigator().getCurrentActivity());
                    } else {
                        showNoSpaceDialog(Framework.getInstance().getNavigator().getCurrentActivity());
                    }
                } else {
                    ToastUtil.show(R.string.txt_cannot_access_internal_storage);
                }
            }
        }
    }
}
