/*
 * Download helpers: they check download directories, decide whether a path lies in permitted
 * storage, merge stored download records into list items, send install and resume requests, and
 * resolve where APKs go. Paths are built in layers. A root comes from preferences or storage
 * settings, the app-specific files/Download directory is appended, and apks is added last. Most
 * path getters create missing directories as a side effect, and they return "" or null when no
 * storage root is found.
 */
package cn.brivovia.gamemanager.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadUtils {

    /**
     * An empty download path gives false. A missing directory is created and the mkdirs result is
     * returned; an existing one is reported by whether it is writable.
     */
    static synchronized boolean checkDownloadDir(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        boolean result = false;
        synchronized (DownloadUtils.class) {
            if (!TextUtils.isEmpty(downLoadItemDataWrapper.downloadPath)) {
                File file = new File(downLoadItemDataWrapper.downloadPath);
                if (!file.exists()) {
                    result = file.mkdirs();
                } else {
                    result = file.canWrite();
                }
            }
        }
        return result;
    }

    /**
     * Tests writability by opening apk.temp in the download directory in read-write mode, which
     * creates the file if it is absent and leaves it in place. Any IOException counts as not
     * writable.
     */
    static synchronized boolean canWriteTempFile(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        boolean result = false;
        synchronized (DownloadUtils.class) {
            try {
                new RandomAccessFile(downLoadItemDataWrapper.downloadPath + File.separator + "apk.temp", "rw").close();
                result = true;
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * Same test as canWriteTempFile, applied to any directory path.
     */
    public static synchronized boolean isPathWritable(String path) {
        boolean result;
        synchronized (DownloadUtils.class) {
            result = false;
            try {
                new RandomAccessFile(path + File.separator + "apk.temp", "rw").close();
                result = true;
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    // Paths inside the app's files dir are always allowed; otherwise the configured storage roots decide.
    public static boolean isPathAllowed(SettingsHolder settingsHolder, String path) {
        // These are plain string prefix tests, so a sibling such as "files2" next to "files" also
        // matches.
        if (path.startsWith(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())) {
            return true;
        }
        // A non-empty entries list works as an allow-list. Example: entries ["/storage/A"] allows
        // "/storage/A/games" and rejects "/storage/B/x".
        if (settingsHolder.entries.size() > 0) {
            Iterator<String> it = settingsHolder.entries.iterator();
            while (it.hasNext()) {
                if (path.startsWith(it.next())) {
                    return true;
                }
            }
            return false;
        } else if (settingsHolder.names.size() > 0) {
            Iterator<String> namesIterator = settingsHolder.names.iterator();
            while (namesIterator.hasNext()) {
                if (path.startsWith(namesIterator.next())) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    static boolean hasAllowedPaths(SettingsHolder settingsHolder) {
        return settingsHolder.entries.size() > 0;
    }

    /**
     * isPathAllowed uses names only when entries is empty.
     */
    static boolean hasDeniedPaths(SettingsHolder settingsHolder) {
        return settingsHolder.names.size() > 0;
    }

    /**
     * Loads both record maps once for the whole list, then fills each wrapper in place. A non-null
     * list is returned as the same object; a null list gives a new empty list.
     */
    public static List<DownLoadItemDataWrapper> attachDownloadRecords(List<DownLoadItemDataWrapper> list) {
        if (list != null) {
            DownloadRecordDao downloadRecordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
            HashMap<String, DownloadRecord> records = downloadRecordDao.getDownloadRecords();
            HashMap<String, DownloadRecord> extraRecords = downloadRecordDao.getExtraRecords();
            for (DownLoadItemDataWrapper downLoadItemDataWrapper : list) {
                applyDownloadRecord(downLoadItemDataWrapper, records, extraRecords);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * map holds the main records and map2 the extra records, both keyed by AppUtils.combine of
     * game id and package name. An item with a main record gets that record attached, merged with
     * any extra record. An item without one gets its installed and upgrade flags from the package
     * state.
     */
    public static void applyDownloadRecord(DownLoadItemDataWrapper downLoadItemDataWrapper, Map<String, DownloadRecord> map, Map<String, DownloadRecord> map2) {
        if (downLoadItemDataWrapper != null) {
            int gameId = downLoadItemDataWrapper.getGameId();
            String pkgName = downLoadItemDataWrapper.getPkgName();
            int versionCode = downLoadItemDataWrapper.getVersionCode();
            String combine = AppUtils.combine(gameId, pkgName);
            DownloadRecord downloadRecord = map.get(combine);
            if (downloadRecord != null) {
                if (map2.containsKey(combine)) {
                    DownloadRecord extraRecord = map2.get(combine);
                    // The sizes are added into the main record object itself, which changes the
                    // shared map entry, so merging again with the same maps adds them twice.
                    // Example: 100 of 200 bytes plus extra 50 of 80 gives 150 of 280.
                    downloadRecord.downloadedBytes = extraRecord.downloadedBytes + downloadRecord.downloadedBytes;
                    downloadRecord.fileLength = extraRecord.fileLength + downloadRecord.fileLength;
                    // A main state of 3 takes the extra record's state unless that state is -1 or
                    // also 3. The item is then marked neither installed nor needing an upgrade.
                    if (downloadRecord.downloadState == 3 && extraRecord.downloadState != -1 && extraRecord.downloadState != 3) {
                        downloadRecord.downloadState = extraRecord.downloadState;
                        downLoadItemDataWrapper.setInstalled(false);
                        downLoadItemDataWrapper.setNeedUpgrade(false);
                    }
                }
                downLoadItemDataWrapper.setDownloadRecord(downloadRecord);
            } else {
                // Without a main record, -1 is passed for both the recorded version code and the
                // recorded state.
                String packageState = PackageStateHelper.getPackageState(pkgName, gameId, versionCode, downloadRecord != null ? downloadRecord.versionCode : -1, downloadRecord != null ? downloadRecord.downloadState : -1);
                // "300" sets installed and clears upgrade, and "301" does the reverse; any other
                // code leaves both flags as they were.
                if ("300".equals(packageState)) {
                    downLoadItemDataWrapper.setInstalled(true);
                    downLoadItemDataWrapper.setNeedUpgrade(false);
                }
                if ("301".equals(packageState)) {
                    downLoadItemDataWrapper.setInstalled(false);
                    downLoadItemDataWrapper.setNeedUpgrade(true);
                }
            }
        }
    }

    /**
     * Sends the record to DownloadExecutor over IPC with command 6, then counts a btn_install
     * event. statInfo must not be null; when its a2 is empty, the record's game id is used
     * instead.
     */
    public static void installRecord(DownloadRecord downloadRecord, StatInfo statInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_val", downloadRecord);
        bundle.putInt("cmd", 6);
        IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        StatAggregator.getInstance().addStatWithExtras("btn_install", statInfo.a1, TextUtils.isEmpty(statInfo.a2) ? String.valueOf(downloadRecord.gameId) : statInfo.a2, statInfo.a3);
    }

    /**
     * Builds a StatInfo with only a1 set and delegates to installRecord.
     */
    public static void installRecordWithAction(DownloadRecord downloadRecord, String a1) {
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = a1;
        installRecord(downloadRecord, statInfo);
    }

    /**
     * Asks the navigator to resume the download, identified only by game id and package name.
     */
    public static void resumeDownload(DownloadRecord downloadRecord) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", downloadRecord.gameId);
        bundle.putString("bundle_package_name", downloadRecord.pkgName);
        Framework.getInstance().getNavigator().sendMessage("download_resume_download_app", bundle);
    }

    public static void applyFollowState(DownLoadItemDataWrapper downLoadItemDataWrapper) {
        // A null wrapper is ignored.
        if (downLoadItemDataWrapper != null) {
            // The follow flag says whether the game is in the followed list.
            downLoadItemDataWrapper.setFollow(InterestedGameManager.getInstance().isInterested(downLoadItemDataWrapper.getGameId()));
        }
    }

    /**
     * Returns the root info pair with element 1 replaced by the apks directory, which is created
     * if needed; null when no storage root exists. Example: ["0", "/storage/emulated/0"] becomes
     * ["0", "/storage/emulated/0/Android/data/<package>/files/Download/apks"].
     */
    public static String[] getApkStorageInfo(Context context) {
        String[] buildDownloadDirs = buildDownloadDirs(context);
        if (buildDownloadDirs == null || buildDownloadDirs.length < 2) {
            return null;
        }
        StringBuilder builder = ToastUtil.obtainStringBuilder();
        builder.append(buildDownloadDirs[1]);
        builder.append("/apks");
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        buildDownloadDirs[1] = builder.toString();
        return buildDownloadDirs;
    }

    /**
     * Same path as getApkStorageInfo without the storage index, and "" instead of null when no
     * root is found.
     */
    public static String getApkDir(Context context) {
        String[] buildDownloadDirs = buildDownloadDirs(context);
        if (buildDownloadDirs == null || buildDownloadDirs.length < 2) {
            return "";
        }
        StringBuilder builder = ToastUtil.obtainStringBuilder();
        builder.append(buildDownloadDirs[1]);
        builder.append("/apks");
        File file = new File(builder.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return builder.toString();
    }

    /**
     * Rewrites element 1 of the root info in place to the app-specific Download directory under
     * that root and creates it; element 0, the storage index, is kept.
     */
    private static String[] buildDownloadDirs(Context context) {
        String[] downloadRootInfo = getDownloadRootInfo(context);
        if (downloadRootInfo == null || downloadRootInfo.length < 2) {
            return null;
        }
        StringBuilder builder = ToastUtil.obtainStringBuilder();
        builder.append(downloadRootInfo[1]);
        builder.append("/Android/data/");
        builder.append(context.getPackageName());
        builder.append("/files/");
        builder.append(Environment.DIRECTORY_DOWNLOADS);
        downloadRootInfo[1] = builder.toString();
        File file = new File(downloadRootInfo[1]);
        if (!file.exists()) {
            file.mkdirs();
        }
        return downloadRootInfo;
    }

    // The stored value has the form "<storage index>#<root path>"; index "0" is the primary, "1" the secondary storage.
    public static String[] getDownloadRootInfo(Context context) {
        // An empty preference means no root was chosen, so the fallback below decides.
        String rootDir = PrefManager.getInstance().getPrefs().getString("download_root_dir", "");
        String[] rootInfo;
        if (TextUtils.isEmpty(rootDir)) {
            rootInfo = null;
        } else {
            // A value with no "#" falls back below. A root path that itself contains "#" is cut at
            // that point, because only element 1 is used.
            rootInfo = rootDir.split("#");
            if (rootInfo != null && rootInfo.length >= 2) {
                new File(rootInfo[1]).mkdirs();
            } else {
                rootInfo = null;
            }
        }
        if (rootInfo == null || rootInfo.length < 2) {
            // The fallback tries the primary storage root from settings, then the secondary one
            // with index "1"; the result is null if neither is configured.
            rootInfo = new String[]{"0", getStorageRoot(context, false)};
            if (TextUtils.isEmpty(rootInfo[1])) {
                rootInfo[0] = "1";
                rootInfo[1] = getStorageRoot(context, true);
            }
            if (TextUtils.isEmpty(rootInfo[1])) {
                rootInfo = null;
            }
        }
        return rootInfo;
    }

    /**
     * The primary root is the first settings entry and the secondary root the first settings name.
     * The chosen directory is created if missing, and "" is returned when the matching list is
     * empty.
     */
    public static String getStorageRoot(Context context, boolean secondary) {
        SettingsHolder settings = GenericSettingUtils.getStorageSettings(context);
        if (!secondary && settings.entries.size() > 0) {
            File file = new File(settings.entries.get(0));
            if (!file.exists()) {
                file.mkdirs();
            }
            return settings.entries.get(0);
        } else if (secondary && settings.names.size() > 0) {
            File secondaryFile = new File(settings.names.get(0));
            if (!secondaryFile.exists()) {
                secondaryFile.mkdirs();
            }
            return settings.names.get(0);
        } else {
            return "";
        }
    }

    /**
     * Builds <root>/Android/data/<package>/files/<subDir> on the chosen storage and creates it;
     * returns "" when that storage has no root.
     */
    public static String getStorageSubDir(Context context, boolean secondary, String subDir) {
        String storageRoot = getStorageRoot(context, secondary);
        if (TextUtils.isEmpty(storageRoot)) {
            return "";
        }
        String path = storageRoot + "/Android/data/" + context.getPackageName() + "/files/" + subDir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getApkDirForStorage(Context context, boolean secondary) {
        String storageSubDir = getStorageSubDir(context, secondary, Environment.DIRECTORY_DOWNLOADS);
        if (TextUtils.isEmpty(storageSubDir)) {
            return "";
        }
        String path = storageSubDir + "/apks";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Unlike getApkDirForStorage, only the Download directory is created here; the apks path is
     * returned without being created.
     */
    public static String getApkDirPath(Context context, boolean secondary) {
        String storageSubDir = getStorageSubDir(context, secondary, Environment.DIRECTORY_DOWNLOADS);
        if (TextUtils.isEmpty(storageSubDir)) {
            return "";
        }
        return storageSubDir + "/apks";
    }

    /**
     * Same layout as getApkDirForStorage, but under a root given by the caller; an empty root
     * returns "".
     */
    public static String getApkDirForRoot(String root, Context context) {
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        String path = root + "/Android/data/" + context.getPackageName() + "/files/" + Environment.DIRECTORY_DOWNLOADS + "/apks";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Creates the internal files directory only one level deep; if that fails the result is ""
     * rather than a path that does not exist.
     */
    public static String getFilesDirPath(Context context) {
        File filesDir = context.getFilesDir();
        if (!filesDir.exists()) {
            if (filesDir.mkdir()) {
                return filesDir.getAbsolutePath();
            }
            return "";
        }
        return filesDir.getAbsolutePath();
    }
}
