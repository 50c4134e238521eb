/*
 * Applies a download choice or storage switch to a whole list of download items at once, as the
 * list counterpart of DownloadPathRetryTask. The three download hooks hand the list to
 * DownloadAssistant either as records (with the flag false or true) or for an immediate start. The
 * two switch hooks look up the APK directory of the wanted storage, rewrite every item's
 * downloadPath to it and start the list. When no directory comes back, they ask checkDownloadPath
 * about the single item and branch to a recorded download, a dialog or a toast.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

final class DownloadBatchRetryTask extends AbstractDownloadChecker {

    /**
     * Raw list; each element is cast to DownLoadItemDataWrapper when paths are rewritten, so any
     * other element type fails there.
     */
    final List items;
    final DownloadAssistant.DownloadCallback config;
    final Activity activity3;
    final StoragePaths storageStates;
    /**
     * Single item whose path is checked, and copied onto the list, when the wanted storage has no
     * directory.
     */
    final DownLoadItemDataWrapper item;

    /**
     * The first four arguments go to the superclass; the later ones are kept in this class's own
     * fields, which every override here reads.
     */
    DownloadBatchRetryTask(Activity activity, DownloadAssistant.DownloadCallback config, DownLoadItemDataWrapper itemDataWrapper, StoragePaths paths, List list, DownloadAssistant.DownloadCallback config3, Activity activity3, StoragePaths storage3, DownLoadItemDataWrapper item) {
        super(activity, config, itemDataWrapper, paths);
        this.items = list;
        this.config = config3;
        this.activity3 = activity3;
        this.storageStates = storage3;
        this.item = item;
    }

    @Override
    protected void startDownload() {
        // Records the items with false, while downloadAutoWifi passes true; nothing else differs.
        DownloadAssistant.addMultiDownloadRecords(items, config, false);
    }

    @Override
    protected void downloadAutoWifi() {
        DownloadAssistant.addMultiDownloadRecords(items, config, true);
    }

    @Override
    protected void forceDownload() {
        DownloadAssistant.startMultiDownloadNow(items, activity3, config, storageStates);
    }


    /**
     * 切换到内置存储
     */
    @Override
    protected void switchToInternal() {
        // false selects internal storage; a null or empty result means no directory is usable
        // there.
        String internal = DownloadUtils.getApkDirForStorage(BrivoViaClientApplication.getInstance(), false);
        if (!TextUtils.isEmpty(internal)) {
            // Every item's path is rewritten before the start call so the started downloads use
            // the new directory.
            for (Iterator it = items.iterator(); it.hasNext(); ) {
                ((DownLoadItemDataWrapper) it.next()).downloadPath = internal;
            }
            DownloadAssistant.startMultiDownloadNow(items, activity3, config, storageStates);
        } else {
            int point = DownloadAssistant.checkDownloadPath(BrivoViaClientApplication.getInstance(), item);
            // With a result of 1 the item's current path is spread to the whole list, and the list
            // is recorded with true, as in downloadAutoWifi.
            if (point == 1) {
                for (Iterator it = items.iterator(); it.hasNext(); ) {
                    ((DownLoadItemDataWrapper) it.next()).downloadPath = item.downloadPath;
                }
                DownloadAssistant.addMultiDownloadRecords(items, config, true);
            } else if (point == 2) {
                showNoStorageDialog(Framework.getInstance().getNavigator().getCurrentActivity());
            } else {
                // An empty entries list picks a dialog from the sdCardStorage flags: the
                // no-storage dialog when both are true, otherwise the no-space dialog.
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
        // true selects external storage; the steps mirror switchToInternal, except that names is
        // counted and externalStorage is checked.
        String external = DownloadUtils.getApkDirForStorage(BrivoViaClientApplication.getInstance(), true);
        if (!TextUtils.isEmpty(external)) {
            for (Iterator it = items.iterator(); it.hasNext(); ) {
                ((DownLoadItemDataWrapper) it.next()).downloadPath = external;
            }
            DownloadAssistant.startMultiDownloadNow(items, activity3, config, storageStates);
        } else {
            int point = DownloadAssistant.checkDownloadPath(BrivoViaClientApplication.getInstance(), item);
            if (point == 1) {
                for (Iterator it = items.iterator(); it.hasNext(); ) {
                    ((DownLoadItemDataWrapper) it.next()).downloadPath = item.downloadPath;
                }
                DownloadAssistant.addMultiDownloadRecords(items, config, true);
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
