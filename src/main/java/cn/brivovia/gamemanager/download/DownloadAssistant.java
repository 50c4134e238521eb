/*
 * Starts, checks, pauses and deletes game downloads through static helpers that share the
 * DownloadRecordDao from InstanceCache. A single or batch start clears each item's download path
 * and shows a path-setup dialog if one is needed. It then goes through an old-package dialog or a
 * path check before doDownload or the batch task writes records. addDownloadRecords stores each
 * record and sends it to DownloadExecutor as command 0. The other commands go through
 * IpcDispatcher in the main process, and otherwise call DownloadService.instance directly or start
 * the service when no instance exists.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatPairTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskQueue;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public final class DownloadAssistant {

    /**
     * Matches "/sdcard" in any letter case, optionally preceded by repeated "/mnt" segments, so
     * "/mnt/sdcard" and "/SDCard" both match.
     */
    public static final Pattern sdcardPattern = Pattern.compile("(?:/mnt)*/sdcard", Pattern.CASE_INSENSITIVE);

    /**
     * 检查默认下载目录
     *
     * @return 1 表示已设置下载路径，2 表示空间不足，3 表示目录不可用
     */
    static int checkDownloadPath(Context context, DownLoadItemDataWrapper item) {
        // The default of 3 covers both an empty APK directory and a directory that is not
        // writable.
        int result = 3;
        String dir = DownloadUtils.getApkDir(context);
        if (!TextUtils.isEmpty(dir)) {
            // Space is checked before writability, so a full directory that also cannot be written
            // reports 2, not 3.
            if (!ToastUtil.hasEnoughSpace(dir, item.getFileSize())) {
                result = 2;
            } else if (DownloadUtils.isPathWritable(dir)) {
                // The item's path is written only on the success branch, so callers can rely on
                // downloadPath being set only when this returns 1.
                item.downloadPath = dir;
                result = 1;
            }
        }
        return result;
    }

    static void startDownloadNow(DownLoadItemDataWrapper item, DownloadCallback callback) {
        doDownload(item, callback, false);
    }

    /**
     * Goes straight to the batch task and skips the root-directory guide that startMultiDownload
     * may show.
     */
    static void startMultiDownloadNow(List<DownLoadItemDataWrapper> items, Activity act, DownloadCallback callback, StoragePaths storagePaths) {
        startMultiDownloadTask(items, act, callback, storagePaths);
    }

    /**
     * Each item is handled on its own: a failure shows a toast and records a stat, then the loop
     * moves on to the next item.
     */
    static void addMultiDownloadRecords(List<DownLoadItemDataWrapper> items, DownloadCallback callback, boolean addQueue) {
        ArrayList<GameInfo> gameInfos = new ArrayList<>();
        for (DownLoadItemDataWrapper item : items) {
            try {
                addDownloadRecords(item, addQueue);
                // Unlike notifyCallback, this calls the callback directly, so callback must not be
                // null here.
                callback.onSuccess(item);
                GameInfo info = new GameInfo();
                info.gameId = item.getGameId();
                info.pkgName = item.getPkgName();
                gameInfos.add(info);
            } catch (Exception e) {
                ToastUtil.showToast("启动下载任务失败.");
                StatAggregator.getInstance().incrementCount("btn_down_error`" + item.toString() + "`" + e.getMessage() + "`");
            }
        }
        // The report task runs even when every item failed, in which case it gets an empty list.
        TaskExecutor.execute(new MultiGameInfoReportTask(TaskPriority.HIGH, TaskPriorityLevel.HIGHER, gameInfos));
    }

    static void deleteRecord(DownloadRecord record, boolean keepFiles) {
        if (record == null) {
            return;
        }
        DownloadRecordDao dao = InstanceCache.getOrCreate(DownloadRecordDao.class);
        // The help record is read before the rows are deleted, so its id and path stay available
        // for the stats and file cleanup below.
        DownloadRecord helpRecord = dao.getHelpRecord(record.gameId, record.pkgName);
        dao.deleteRecord(record.gameId, record.pkgName);
        if (helpRecord != null) {
            dao.deleteRecordById(helpRecord.id);
        }
        // Records in any state other than 3 get progress stats, a delete report and removal of
        // their download files. State 3 only counts a btn_deleteapk stat.
        if (record.downloadState != 3) {
            try {
                long[] stats = DownloadManagerThread.loadDownloadStats(record.appDestPath);
                if (stats != null) {
                    // stats[0], stats[1] and stats[2] are the time spent, the bytes downloaded and
                    // the file length, as the log line below shows.
                    StatAggregator.getInstance().incrementCount(String.format("btn_delete`wdyx_qbyx_pp`%d`%d_%d_%d",
                            record.gameId, stats[2], stats[1], stats[0]));
                    StatLogger.info("Download#deleted unfinished download task, time consumed: %d, downloaded: %d, file length: %d",
                            stats[0], stats[1], stats[2]);
                } else {
                    StatAggregator.getInstance().incrementCount(String.format("btn_delete`wdyx_qbyx_pp`%d`0_0_0", record.gameId));
                }
                StatAggregator.getInstance().incrementCount("btn_deleteapktask`a`" + record.gameId + "`");
                if (helpRecord != null) {
                    StatAggregator.getInstance().incrementCount("btn_deletedp`a`" + record.gameId + "`" + helpRecord.id);
                }
            } catch (Exception e) {
                StatLogger.warn(e);
            }
            DownloadManagerThread.reportDeleteTask(record);
            DownloadManagerThread.deleteDownloadFiles(record.appDestPath);
        } else {
            StatAggregator.getInstance().incrementCount("btn_deleteapk`wdyx_qbyx_pp`" + record.gameId + "`");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", record);
        InstalledGameInfo info = PackageHelper.getInstance().getInstalledGameInfo(record.pkgName);
        // If the package is installed with versionCode 10 and the record has 12, the state is
        // "301". An installed versionCode of 12 or more gives "300", and a package that is not
        // installed gives "0".
        String state = info != null ? (info.versionCode < record.versionCode ? "301" : "300") : "0";
        bundle.putInt("gameId", record.gameId);
        bundle.putString("pkgName", record.pkgName);
        bundle.putString("state", state);
        bundle.putString("data", "{}");
        // Tells other processes, through the webview package-state channel, that this package's
        // download record is gone.
        IPCNotificationTransfer.sendNotification("base_biz_webview_pkg_states_change", bundle);
        PrefManager.getInstance().getPrefs().remove("pref_extracted_data_package_" + record.pkgName);
        // keepFiles only protects the icon and the help record's files. For records not in state
        // 3, appDestPath was already deleted above.
        if (!keepFiles) {
            ToastUtil.deleteFile(record.appIconDestPath);
            DownloadManagerThread.deleteDownloadFiles(record.appDestPath);
            if (helpRecord != null) {
                DownloadManagerThread.deleteDownloadFiles(helpRecord.appDestPath);
            }
        }
    }

    static void startDownloadQueued(DownLoadItemDataWrapper item, DownloadCallback callback) {
        doDownload(item, callback, true);
    }

    /**
     * 开始下载任务
     */
    public static void startDownload(DownLoadItemDataWrapper item, boolean needConfirmPath, DownloadCallback callback, Activity act) {
        // Clearing the path makes startDownloadTask fill in the default APK directory, unless a
        // path step sets one first.
        if (item != null) {
            item.downloadPath = "";
        }

        final StoragePaths storagePaths = new StoragePaths();
        DownloadSettings.getInstance();
        if (DownloadSettings.needsRootDirSetup()) {
            // The dialog is shown with a listener that carries all the start arguments, so the
            // flow can resume after the user makes a choice.
            showDownloadGuide(new DownloadFlowCallback(item, needConfirmPath, callback, act, storagePaths));
        } else {
            startDownloadTask(item, needConfirmPath, callback, act, storagePaths);
        }
    }

    static void startDownloadTask(DownLoadItemDataWrapper item, boolean needConfirmPath, DownloadCallback callback, Activity act, final StoragePaths storagePaths) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("UserAction", "AddDownload");
        // The add action is reported before the old-package check, so it is counted even when that
        // dialog takes over the flow.
        DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, extra);
        // 处理旧的安装包下载
        if (handleOldPackage(item, needConfirmPath, callback, act)) {
            return;
        }
        // An empty path falls back to the application's default APK directory.
        if (TextUtils.isEmpty(item.downloadPath)) {
            item.downloadPath = DownloadUtils.getApkDir(BrivoViaClientApplication.getInstance());
        }
        StatLogger.debug("DownloadAssistant# set download path : " + item.downloadPath);

        if (needConfirmPath) {
            // A path confirmation was asked for, so the retry task checks the path before any
            // record is written.
            new DownloadPathRetryTask(act, callback, item, storagePaths, item, callback, needConfirmPath, act, storagePaths).checkDownload();
        } else {
            // Without confirmation, the record is added right away and is not queued (addQueue
            // false).
            doDownload(item, callback, false);
        }
    }

    /**
     * 执行添加下载任务
     * @param addQueue 是否立即执行下载任务
     */
    private static void doDownload(final DownLoadItemDataWrapper item, DownloadCallback callback, boolean addQueue) {
        try {
            // Downloads that go into the app's internal files directory count a stat tagged "w" on
            // WiFi and "g" otherwise.
            if (item.downloadPath.startsWith(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())) {
                NetworkType type = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
                StatAggregator.getInstance().addStatWithExtra("downtosystem", "all_xzaz", type.equals(NetworkType.WIFI) ? "w" : "g");
            }
            // If this throws, the catch below reports failure through the callback, shows a toast
            // and counts a btn_down_error stat that holds the item's text and the exception
            // message.
            addDownloadRecords(item, addQueue);
            notifyCallback(true, callback, item);

            // The game-info report is posted only after the records were added and the callback
            // got success.
            final GameInfoReportTask task = new GameInfoReportTask(TaskPriority.HIGH, TaskPriorityLevel.HIGHER, item);
            TaskExecutor.execute(task);

        } catch (Exception e) {
            StatLogger.error(e);
            notifyCallback(false, callback, item);
            ToastUtil.showToast("启动下载任务失败.");
            StatAggregator.getInstance().incrementCount("btn_down_error`" + item.toString() + "`" + e.getMessage() + "`");
        }
    }


    /**
     * 通知回调
     *
     * @param object    回调的对象
     */
    private static void notifyCallback(boolean isSuccess, DownloadCallback callback,
                                       DownLoadItemDataWrapper object) {
        // A null callback is allowed, and the result is then dropped silently.
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess(object);
            } else {
                callback.onFailure(object);
            }
        }
    }

    public static void startMultiDownload(List<DownLoadItemDataWrapper> items, Activity act, final DownloadCallback callback) {
        if (items != null) {
            for (DownLoadItemDataWrapper item : items) {
                // As in startDownload, paths are cleared so that startMultiDownloadTask fills in
                // the default directory.
                item.downloadPath = "";
            }
        }
        final StoragePaths storagePaths = new StoragePaths();

        DownloadSettings.getInstance();
        if (DownloadSettings.needsRootDirSetup()) {
            showDownloadGuide(new DownloadCallbackAdapter(items, act, callback, storagePaths));
        } else {
            startMultiDownloadTask(items, act, callback, storagePaths);
        }
    }

    private static void startMultiDownloadTask(List<DownLoadItemDataWrapper> items, Activity act, final DownloadCallback callback, final StoragePaths storagePaths) {
        // A null or empty list returns without calling the callback or reporting a stat.
        if (items == null || items.size() == 0) {
            return;
        }

        HashMap<String, String> extra = new HashMap<>();
        extra.put("UserAction", "AddMultiDownload");
        DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, extra);
        for (DownLoadItemDataWrapper item : items) {
            if (TextUtils.isEmpty(item.downloadPath)) {
                item.downloadPath = DownloadUtils.getApkDir(BrivoViaClientApplication.getInstance());
            }
        }
        // The first item stands in for the whole batch in the path and space check done by
        // DownloadBatchRetryTask.
        new DownloadBatchRetryTask(act, callback, items.get(0), storagePaths, items, callback, act, storagePaths, items.get(0)).checkDownload();
    }

    public static void checkDownloadStatus(int gameId, String pkgName) {
        final DownloadRecordDao dao = InstanceCache.getOrCreate(DownloadRecordDao.class);
        final DownloadRecord hostRecord = dao.getRecord(gameId, pkgName);
        if (hostRecord == null) {
            return;
        }
        // The space needed is what is left of the host file plus the help file. For example, 100
        // of 40 bytes downloaded plus 30 of 20 gives 60 + 10 = 70.
        long requiredSpace = hostRecord.fileLength - hostRecord.downloadedBytes;
        final DownloadRecord helpRecord = dao.getHelpRecord(gameId, pkgName);
        if (helpRecord != null) {
            requiredSpace += (helpRecord.fileLength - helpRecord.downloadedBytes);
        }

        // The cancel task holds the needed space and the record, and ResumeCheckCallback gets the
        // single result of the checks below.
        final DownloadErrorHandler h = new DownloadRecordCancelTask(requiredSpace, hostRecord, gameId, pkgName);

        final long id = h.recordId;
        final DownloadRecord record = h.record;
        final StateCallback callback = new ResumeCheckCallback(h);

        final NetworkType netState = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
        // The checks run in a fixed order and report only the first one that fails, so a device
        // with no network gets NETWORK_UNAVAILABLE even when storage is missing.
        if (netState == NetworkType.UNAVAILABLE) {
            callback.onStateChanged(DownloadCheckResult.NETWORK_UNAVAILABLE);
            return;
        }
        final SettingsHolder holder = GenericSettingUtils.getStorageSettings(BrivoViaClientApplication.getInstance());
        // NO_STORAGE is reported only when both the entries list and the names list are empty.
        if (holder.entries.size() == 0 && holder.names.size() == 0) {
            callback.onStateChanged(DownloadCheckResult.NO_STORAGE);
            return;
        }
        if (TextUtils.isEmpty(record.appDestPath)) {
            callback.onStateChanged(DownloadCheckResult.NO_PATH);
            return;
        }
        // Whether the record's path is allowed decides which list is checked next: entries when
        // allowed, names when not.
        final boolean allowedPath = DownloadUtils.isPathAllowed(holder, record.appDestPath);
        if (allowedPath && !DownloadUtils.hasAllowedPaths(holder)) {
            callback.onStateChanged(DownloadCheckResult.ALLOWED_PATH_UNAVAILABLE);
            return;
        }
        if (!allowedPath && !DownloadUtils.hasDeniedPaths(holder)) {
            callback.onStateChanged(DownloadCheckResult.DENIED_PATH_UNAVAILABLE);
            return;
        }
        // Only the first entry of the chosen list is checked for free space.
        if (allowedPath && !ToastUtil.hasEnoughSpace(holder.entries.get(0), id)) {
            callback.onStateChanged(DownloadCheckResult.ALLOWED_PATH_NO_SPACE);
            return;
        }
        if (!allowedPath && !ToastUtil.hasEnoughSpace(holder.names.get(0), id)) {
            callback.onStateChanged(DownloadCheckResult.DENIED_PATH_NO_SPACE);
            return;
        }
        // A working mobile network still stops here with NOT_WIFI, so READY means WiFi and all
        // storage checks passed.
        if (netState != NetworkType.WIFI) {
            callback.onStateChanged(DownloadCheckResult.NOT_WIFI);
            return;
        }

        callback.onStateChanged(DownloadCheckResult.READY);
    }

    public static void sendStartDownload(int gameId, String pkgName, boolean shouldCallbackJs) {
        final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        // In the main process the request goes to DownloadExecutor as command 1, with an empty
        // JSON object and no error.
        if (ProcessIdentity.getInstance().isMainProcess()) {
            final Bundle bundle = new Bundle();
            bundle.putInt("game_id", gameId);
            bundle.putString("pkg_name", pkgName);
            bundle.putBoolean("should_callback_js", shouldCallbackJs);
            bundle.putBoolean("download_error", false);
            bundle.putString("json_object", "{}");
            bundle.putInt("cmd", 1);
            IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.stopDownloadTask(gameId, pkgName, false);
            } else {
                // If no service instance exists, this call only starts DownloadService and invokes
                // none of its methods.
                app.startService(new Intent(app, DownloadService.class));
            }
        }
    }

    public static void sendStopDownload(boolean cancelNotify, boolean autoStop) {
        final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        if (ProcessIdentity.getInstance().isMainProcess()) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("cancel_notify", cancelNotify);
            bundle.putBoolean("auto_stop", autoStop);
            // Command 2 carries the two flags that pauseAll receives on the non-main path.
            bundle.putInt("cmd", 2);
            IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.pauseAll(cancelNotify, autoStop);
            } else {
                app.startService(new Intent(app, DownloadService.class));
            }
        }
    }

    public static void sendStopAllDownloads() {
        final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        if (ProcessIdentity.getInstance().isMainProcess()) {
            final Bundle bundle = new Bundle();
            // Command 5 has no arguments. Outside the main process the same request calls
            // restartAllTasks.
            bundle.putInt("cmd", 5);
            IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.restartAllTasks();
            } else {
                app.startService(new Intent(app, DownloadService.class));
            }
        }
    }

    private static void addDownloadRecords(DownLoadItemDataWrapper item, boolean addQueue) {
        // Null or empty record lists skip everything here, including the stat below.
        List<DownloadRecord> records = item.createDownloadRecordList();
        if (records != null && records.size() > 0) {
            for (DownloadRecord record : records) {
                boolean hasSucceed;
                DownloadRecordDao dao = InstanceCache.getOrCreate(DownloadRecordDao.class);
                // Type 0 records are main records: they are stored and announced as a new task.
                // Every other type is stored as a help record and only counts a stat.
                if (record.type == 0) {
                    hasSucceed = dao.addRecord(record);

                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("download_record", record);
                    Notification2 notification2 = Notification2.create("base_biz_download_event_new_download_task", bundle);
                    // The main process posts the notification through the local navigator. Other
                    // processes send the same name and bundle over IPC.
                    if (ProcessIdentity.getInstance().isMainProcess()) {
                        Framework.getInstance().getNavigator().sendNotification(notification2);
                    } else {
                        IPCNotificationTransfer.sendNotification("base_biz_download_event_new_download_task", bundle);
                    }
                } else {
                    hasSucceed = dao.addHelpRecord(record);
                    StatAggregator.getInstance().incrementCount("btn_downdp`a`" + record.gameId + "`" + record.id);
                }

                // The record goes to DownloadExecutor as command 0 whether or not the DAO insert
                // worked, but a failed insert always sends add_queue false.
                if (hasSucceed) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("parcelable_val", record);
                    bundle1.putBoolean("add_queue", addQueue);
                    bundle1.putInt("cmd", 0);
                    IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle1);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("parcelable_val", record);
                    bundle1.putBoolean("add_queue", false);
                    bundle1.putInt("cmd", 0);
                    IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle1);
                }
            }

            // The stat action is the "action" field of the first object when the stat info is a
            // JSONArray, and "btn_down" otherwise or when the field is missing.
            String action = "btn_down";
            Object obj = item.getStatInfo();
            if (obj != null && obj instanceof JSONArray) {
                JSONArray arr = (JSONArray) obj;
                JSONObject object = arr.optJSONObject(0);
                if (object != null) {
                    action = object.optString("action", "btn_down");
                }
            }
            final StatPairTask task = new StatPairTask(action, "ad_down", obj);
            TaskQueue.getInstance();
            TaskQueue.post(task);
        }
    }

    public static boolean hasDownloadingTasks() {
        // These states count as downloading. The check asks the DAO whether any record is in one
        // of them.
        final int[] downloadingStatus = {0, 1, 8, 7, 9, 4};
        return hasTasksWithStatus(downloadingStatus);
    }

    public static boolean hasTasksWithStatus(int[] statuses) {
        return InstanceCache.getOrCreate(DownloadRecordDao.class).hasRecordsWithStates(statuses);
    }

    public static JSONObject getDownloadSummary() {
        return InstanceCache.getOrCreate(DownloadRecordDao.class).getSummary();
    }

    public static void deleteDownloadTask(DownloadRecord record, boolean cleanFiles) {
        // The DAO work for a single record happens inside DownloadRecordDeleteTask.
        new DownloadRecordDeleteTask(record, cleanFiles).execute();
    }

    public static void deleteDownloadTasks(List<DownloadRecord> records, boolean cleanFiles) {
        new DownloadRecordsDeleteTask(records, cleanFiles).execute();
    }

    /**
     * Returns true only when the item is old, an Activity is present and the dialog task was
     * posted. With no Activity, an old package continues normally.
     */
    private static boolean handleOldPackage(final DownLoadItemDataWrapper item, boolean needConfirmPath, DownloadCallback callback, Activity act) {
        try {
            boolean isOld = item.isOld();
            if (isOld) {
                if (act == null) {
                    return false;
                } else {
                    final OldApkDialogTask task = new OldApkDialogTask("DownloadAssistant[isOldPackage]", TaskPriority.NORMAL, item, act, needConfirmPath, callback, act);
                    TaskExecutor.executeOnUiThread(task);
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static void showDownloadGuide(final DownloadSettings.DownloadChoiceListener listener) {
        // The setup dialog runs on the UI thread, and the listener resumes the single or batch
        // flow that asked for it.
        final DownloadPathDialogTask hijackTask = new DownloadPathDialogTask("DownloadAssistant[showDownloadGuideDialog]", TaskPriority.NORMAL, listener);
        TaskExecutor.executeOnUiThread(hijackTask);
    }

    static void sendRemoveTask(int gameId, String pkgName) {
        final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        if (ProcessIdentity.getInstance().isMainProcess()) {
            final Bundle bundle = new Bundle();
            bundle.putInt("game_id", gameId);
            bundle.putString("pkg_name", pkgName);
            bundle.putString("json_object", "{}");
            // Command 4 targets the task by game id and package name. Outside the main process the
            // same request calls cancelDownloadTask.
            bundle.putInt("cmd", 4);
            IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.cancelDownloadTask(gameId, pkgName);
            } else {
                app.startService(new Intent(app, DownloadService.class));
            }
        }
    }

    static void sendRemoveRecord(DownloadRecord record) {
        final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        if (ProcessIdentity.getInstance().isMainProcess()) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_val", record);
            // Command 3 sends the whole record. Outside the main process the same request calls
            // pauseDownload with it.
            bundle.putInt("cmd", 3);
            IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.pauseDownload(record);
            } else {
                app.startService(new Intent(app, DownloadService.class));
            }
        }
    }

    /**
     * Receives the outcome for each item: success after its records were added, failure when
     * adding them threw.
     */
    public interface DownloadCallback {
        void onSuccess(DownLoadItemDataWrapper object);

        void onFailure(DownLoadItemDataWrapper object);
    }

}
