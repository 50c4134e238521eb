/*
 * Drives installation of a downloaded game package. install first makes APKs under the data
 * directory readable, then checks for a data-package (help) record. If that package is downloaded
 * but not yet extracted, install posts an ExtractTask on the TaskQueueThread, and ExtractCallback
 * resumes the flow when it finishes. From there, handleSilentPrompt, trySilentInstall and
 * silentInstall choose between a root shell install (SilentInstallTask reporting to
 * SilentInstallCallback) and the system installer, reached over IPC or through PageRouter.
 * Progress is mirrored as IPC notifications, DownloadRecordDao state and a status-bar notification
 * whose id is the hash of AppUtils.combine(gameId, pkgName).
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Notification;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.message.IPCMessageTransfer;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.DownloadNotification;
import cn.brivovia.gamemanager.download.DownloadStat;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketStore;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageStateHelper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskQueueThread;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.zip.ReadListener;
import cn.brivovia.library.util.zip.ZipUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

/**
 * 游戏安装器
 */
public class GameInstallManager {
    
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed manager to other threads.
     */
    private static volatile GameInstallManager instance = null;
    /**
     * Keyed by gameId; silentInstall adds each record just before posting its SilentInstallTask.
     */
    private Map<Integer, DownloadRecord> silentInstallRecords;
    /**
     * Data-package records being unzipped, keyed by gameId. It is package-private so ExtractTask
     * can remove its entry from the task queue thread, hence the concurrent map.
     */
    Map<Integer, DownloadRecord> extractingRecords;
    public BrivoViaClientApplication application;
    DownloadRecordDao downloadRecordDao;
    /**
     * Background queue started in the constructor; install posts ExtractTask and silentInstall
     * posts SilentInstallTask to it.
     */
    public TaskQueueThread taskQueue;

    private GameInstallManager() {
        this.application = BrivoViaClientApplication.getInstance();
        this.silentInstallRecords = new ConcurrentHashMap<>(16, 0.9F, 1);
        this.downloadRecordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
        this.extractingRecords = new ConcurrentHashMap<>(16, 0.9F, 1);
        this.taskQueue = new TaskQueueThread();
        this.taskQueue.start();
    }
    
    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from building two managers, and with
     * them two queue threads.
     */
    public static GameInstallManager getInstance() {
        if (instance == null) {
            synchronized (GameInstallManager.class) {
                if (instance == null) {
                    instance = new GameInstallManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 安装代码包
     */
    public final void install(DownloadRecord downloadRecord) {
        // A null record is ignored entirely.
        if (downloadRecord != null) {
            // Only files under the app data directory get setReadable(true, false), which makes
            // them readable by every user and not just the owner; a failure is only logged and the
            // install carries on.
            if (!TextUtils.isEmpty(downloadRecord.appDestPath) && downloadRecord.appDestPath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                File apkFile = new File(downloadRecord.appDestPath);
                if (!apkFile.setReadable(true, false)) {
                    StatLogger.error("setReadable failed: " + downloadRecord.appDestPath);
                }
            }
            // Restores the download URL saved in preferences under the combine(gameId, pkgName)
            // key, or an empty string when none was saved.
            downloadRecord.mDownloadUrl = PrefManager.getInstance().getPrefs().getString(AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName), "");
            // The game's data package record (a help record), if it has one.
            DownloadRecord recordFromDb = this.downloadRecordDao.getHelpRecord(downloadRecord.gameId, downloadRecord.pkgName);
            // Hashing the same combine key gives the notification id that silentInstall,
            // clearInstallingState and SilentInstallCheckTask also use, so their notifications
            // replace or cancel one another.
            int hashCode = AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName).hashCode();
            // No data package, or one already extracted (the flag ExtractCallback.onFinish sets),
            // goes straight to the silent-install prompt check.
            if (recordFromDb == null) {
                handleSilentPrompt(downloadRecord);
            } else if (PrefManager.getInstance().getPrefs().getBoolean("pref_extracted_data_package_" + downloadRecord.pkgName, false)) {
                handleSilentPrompt(downloadRecord);
            } else if (recordFromDb.downloadState != 3) {
                DownloadStat.reportInstallStat(downloadRecord, 6);
                ToastUtil.showToast("请下载完\"" + recordFromDb.appName + "\"之后再尝试安装.");
            } else if (!ToastUtil.isSdCardAvailable()) {
                DownloadStat.reportInstallStat(downloadRecord, 7);
                ToastUtil.showToast("此游戏包含数据包,数据包需要安装到SD卡,请装入SD卡后重试.");
            } else {
                File file = new File(recordFromDb.versionUpdateDesc);
                if (file.exists() || file.mkdirs()) {
                    // The game record is set to state 6 with error 100 in memory, in the saved
                    // package state and in the DAO. The package is put into extractingRecords
                    // before the task is posted, so ExtractTask's removal cannot run ahead of the
                    // insertion.
                    downloadRecord.downloadState = 6;
                    downloadRecord.errorState = 100;
                    PackageStateHelper.saveState(downloadRecord);
                    this.downloadRecordDao.updateStateByGame(downloadRecord.gameId, downloadRecord.pkgName, -1L, -1L, 6);
                    ExtractCallback extractCallback = new ExtractCallback(downloadRecord, recordFromDb, hashCode, recordFromDb.versionUpdateDesc);
                    this.extractingRecords.put(recordFromDb.gameId, recordFromDb);
                    this.taskQueue.post(new ExtractTask(this, recordFromDb, file, extractCallback));
                    // The install resumes later from ExtractCallback.onFinish through
                    // handleSilentPrompt.
                    return;
                }
                // The directory neither exists nor can be created. The game record gets state 4
                // with error 400, the DAO row gets state 3 with error 400, and a failure
                // notification and failure stat are emitted.
                downloadRecord.downloadState = 4;
                downloadRecord.errorState = 400;
                PackageStateHelper.saveState(downloadRecord);
                this.downloadRecordDao.updateStateByGameWithError(downloadRecord.gameId, downloadRecord.pkgName, -1L, -1L, 3, 400);
                showInstallNotification(downloadRecord.appName + " 数据包解压失败", recordFromDb.versionUpdateDesc + " 不存在", hashCode, downloadRecord, 4);
                StatAggregator.getInstance().addStat("installdpfailed`" + recordFromDb.gameId + "`" + recordFromDb.id + "`bcz");
            }
        }
    }
    
    /**
     * Builds a new DownloadNotification with the given status flags and shows it under
     * notificationId; reusing the combine hash as id replaces any earlier notification for the
     * same game.
     */
    public final void showInstallNotification(String tickerText, String text, int notificationId, DownloadRecord downloadRecord, int statusFlags) {
        DownloadNotification downloadNotification = new DownloadNotification(this.application);
        downloadNotification.setStatusFlags(statusFlags);
        downloadNotification.setInstallState(downloadRecord.appName, text);
        NotificationHelper.notifySafely(notificationId, downloadNotification.buildNotification(tickerText));
    }
    
    /**
     * 检测是否需要弹框提示不使用推荐方式(systemInstaller)安装
     */
    private void handleSilentPrompt(DownloadRecord downloadRecord) {
        // Sets the flag before scheduling CheckInstallTask, so only the first call while the flag
        // is unset can reach the root prompt; every later call goes straight to trySilentInstall.
        if (!PrefManager.getInstance().getPrefs().getBoolean("pref_slient_prompt", false)) {
            PrefManager.getInstance().getPrefs().putBoolean("pref_slient_prompt", true);
            TaskExecutor.execute(new CheckInstallTask(this, TaskPriority.LOW, downloadRecord));
        } else {
            trySilentInstall(downloadRecord);
        }
    }
    
    /**
     * 尝试使用"系统方式"或"推荐的方式"安装
     */
    final void trySilentInstall(DownloadRecord downloadRecord) {
        // With silent_install on, a game that is not yet installed gets a root install at once
        // (stat 2), while an installed one first goes through SilentInstallCheckTask. With it off,
        // stat 1 is reported and the system installer is used with the sign check requested.
        if (PrefManager.getInstance().getPrefs().getBoolean("silent_install", false)) {
            InstalledGameInfo installedGameInfo = PackageHelper.getInstance().getInstalledGameInfo(downloadRecord.pkgName);
            if (installedGameInfo == null) {
                DownloadStat.reportInstallStat(downloadRecord, 2);
                silentInstall(downloadRecord);
            } else {
                TaskExecutor.execute(new SilentInstallCheckTask(this, TaskPriority.LOW, downloadRecord, installedGameInfo));
            }
        } else {
            DownloadStat.reportInstallStat(downloadRecord, 1);
            clearInstallingState(downloadRecord, true);
        }
    }
    
    /**
     * The IPC start notice, DAO state 5 and the "installing" notification are all issued before
     * the task is posted, so SilentInstallCallback's cancel and its DAO reset to state 3 always
     * come after them.
     */
    final void silentInstall(DownloadRecord downloadRecord) {
        IPCNotificationTransfer.sendNotification("base_biz_package_start_silent_install", "download_record", downloadRecord);
        this.downloadRecordDao.updateStateByGame(downloadRecord.gameId, downloadRecord.pkgName, -1L, -1L, 5);
        int hashCode = AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName).hashCode();
        DownloadNotification downloadNotification = new DownloadNotification(this.application);
        downloadNotification.setStatusFlags(16);
        downloadNotification.setInstallState(downloadRecord.appName, "安装中...");
        NotificationHelper.notifySafely(hashCode, downloadNotification.buildNotification(downloadRecord.appName + " 开始安装"));
        this.silentInstallRecords.put(Integer.valueOf(downloadRecord.gameId), downloadRecord);
        SilentInstallCallback callback = new SilentInstallCallback(this, hashCode, downloadRecord);
        this.taskQueue.post(new SilentInstallTask(this, downloadRecord, callback));
    }
    
    /**
     * Undoes the installing or extracting display (IPC notice, DAO state back to 3, cancel of the
     * game's notification) before handing off to the system installer.
     */
    final void clearInstallingState(DownloadRecord downloadRecord, boolean shouldCheckSign) {
        IPCNotificationTransfer.sendNotification("base_biz_package_clear_installing_or_extracting_state", "download_record", downloadRecord);
        this.downloadRecordDao.updateStateByGame(downloadRecord.gameId, downloadRecord.pkgName, -1L, -1L, 3);
        NotificationHelper.getNotificationManager().cancel(AppUtils.combine(downloadRecord.gameId, downloadRecord.pkgName).hashCode());
        installWithSystemInstaller(downloadRecord, shouldCheckSign);
    }
    
    /**
     * First asks over IPC for an activity to run the system installer, passing the record, the
     * sign-check flag and a check result of -1. Only when sendMessage returns false does it fall
     * back locally: an installed game goes through SystemInstallerFallbackTask, and a new one
     * opens the installer page for appDestPath directly.
     */
    final void installWithSystemInstaller(DownloadRecord downloadRecord, boolean shouldCheckSign) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", downloadRecord);
        bundle.putBoolean("should_check_sign", shouldCheckSign);
        bundle.putInt("sign_matched_check_result", -1);
        if (!IPCMessageTransfer.sendMessage("base_biz_use_system_installer_in_activity", bundle)) {
            InstalledGameInfo installedGameInfo = PackageHelper.getInstance().getInstalledGameInfo(downloadRecord.pkgName);
            if (installedGameInfo != null) {
                TaskExecutor.execute(new SystemInstallerFallbackTask(this, TaskPriority.LOW, shouldCheckSign, installedGameInfo, downloadRecord));
            } else {
                PageRouter.installGame(this.application, downloadRecord.appDestPath);
            }
        }
    }
    
    /**
     * Listener for one data-package unzip. onStart shows a notification, onProgress updates it,
     * onFinish records the package and resumes the install, and onCount handles failure. The
     * Notification is assigned only in onStart, and onProgress and showRetryNotification modify
     * it, so they rely on onStart having run first.
     */
    final class ExtractCallback implements ReadListener {
        
        private DownloadRecord gameRecord;
        private DownloadRecord packageRecord;
        private int notificationId;
        private double progress;
        private Notification notification;
        private DownloadNotification notificationBuilder;
        private String extractDir;
        
        public ExtractCallback(DownloadRecord gameRecord, DownloadRecord dataRecord, int notificationId, String extractDir) {
            // Starts at -1 so the first check in onProgress passes for any value from 0 up: (int)
            // -1.0 + 1 = 0.
            this.progress = -1.0d;
            this.gameRecord = gameRecord;
            this.packageRecord = dataRecord;
            this.notificationId = notificationId;
            this.extractDir = extractDir;
            this.notificationBuilder = new DownloadNotification(application);
        }
        
        @Override
        public final void onStart() {
            gameRecord.downloadState = 6;
            gameRecord.errorState = 100;
            IPCNotificationTransfer.sendNotification("base_biz_package_start_extracting_data_package", "download_record", gameRecord);
            this.notificationBuilder.setStatusFlags(1);
            notificationBuilder.setInstallState(gameRecord.appName, new StringBuffer("数据包解压中...(").append(ToastUtil.formatFileSize(packageRecord.fileLength)).append(")").toString());
            this.notification = notificationBuilder.buildNotification(gameRecord.appName + " 数据包开始解压");
            NotificationHelper.notifySafely(notificationId, notification);
        }
        
        @Override
        public final void onProgress(double d) {
            // Limits updates to whole-percent steps. With progress 12.4 the threshold is (int)
            // 12.4 + 1 = 13, so 12.9 is skipped and 13.0 passes; values above 100 are ignored.
            if (d <= 100 && d >= ((int) progress) + 1) {
                progress = d;
                Bundle bundle = new Bundle();
                bundle.putParcelable("download_record", gameRecord);
                bundle.putInt("progress", (int) progress);
                bundle.putLong("zipFileLength", packageRecord.fileLength);
                IPCNotificationTransfer.sendNotification("base_biz_package_extracting_data_package", bundle);
                gameRecord.downloadState = 6;
                gameRecord.errorState = 100;
                PackageStateHelper.saveState(gameRecord);
                this.notificationBuilder.setStatusFlags(2);
                this.notificationBuilder.progress = (int) progress;
                this.notificationBuilder.text2 = ((int) progress) + "%";
                // Rebuilds only the content view of the notification created in onStart instead of
                // building a new one.
                this.notification.contentView = this.notificationBuilder.buildRemoteViews();
                this.notification.flags = 32;
                NotificationHelper.notifySafely(notificationId, notification);
            }
        }
        
        @Override
        public final void onFinish() {
            // Cancels the progress notification, then sets the per-package extracted flag that
            // lets install skip extraction next time. It saves a Packet describing the extracted
            // data to PacketStore and continues the game's install through handleSilentPrompt.
            NotificationHelper.getNotificationManager().cancel(notificationId);
            PrefManager.getInstance().getPrefs().putBoolean("pref_extracted_data_package_" + gameRecord.pkgName, true);
            StatAggregator.getInstance().addStat("installdpsuccess`" + packageRecord.gameId + "`" + packageRecord.id + "`");
            String rootPath = ZipUtils.getRootDirName(packageRecord.appDestPath);
            Packet packet = new Packet(packageRecord.id, packageRecord.gameId, packageRecord.pkgName, packageRecord.appName, rootPath, packageRecord.versionUpdateDesc, packageRecord.appIconUrl, packageRecord.fileLength);
            InstanceCache.getOrCreate(PacketStore.class).save(packet);
            handleSilentPrompt(gameRecord);
        }
        
        @Override
        public final void onCount(int size) {
            // Failure path: the archive's root directory, when getRootDirName finds one, is
            // deleted from the extract directory to remove partial output before the error is
            // reported.
            String rootPath = ZipUtils.getRootDirName(packageRecord.appDestPath);
            if (rootPath != null) {
                ToastUtil.deleteFile(new File(extractDir, rootPath), true);
            }
            // A size of 1 is reported as lack of storage space (error 501); any other value is
            // reported as a plain extraction failure (error 400).
            if (1 == size) {
                this.gameRecord.errorState = 501;
                showRetryNotification(gameRecord.appName + " 数据包解压失败", "数据包解压失败(存储空间不足)");
                ToastUtil.showToast(R.string.download_record_error_state_extract_failed_no_space);
                StatAggregator.getInstance().addStat("installdpfailed`" + packageRecord.gameId + "`" + packageRecord.id + "`ribz");
            } else {
                gameRecord.errorState = 400;
                showRetryNotification(gameRecord.appName + " 数据包解压失败", "数据包解压失败");
                ToastUtil.showToast(R.string.download_record_error_state_extract_failed);
                StatAggregator.getInstance().addStat("installdpfailed`" + packageRecord.gameId + "`" + packageRecord.id + "`wz");
            }
            // Both branches end with game state 4 saved, while the DAO row gets state 3 with error
            // 400 even when the in-memory error is 501.
            gameRecord.downloadState = 4;
            PackageStateHelper.saveState(gameRecord);
            downloadRecordDao.updateStateByGameWithError(gameRecord.gameId, gameRecord.pkgName, -1L, -1L, 3, 400);
        }
        
        /**
         * Turns the onStart notification into a retry notification: a 重试 action whose pending
         * intent is built from gameId and pkgName, plus the given ticker text.
         */
        private void showRetryNotification(String tickerText, String text) {
            notificationBuilder.setStatusFlags(4);
            notificationBuilder.setInstallState(gameRecord.appName, text);
            notificationBuilder.actionText = "重试";
            this.notificationBuilder.setPendingIntent(5, gameRecord.gameId, this.gameRecord.pkgName);
            this.notification.contentView = notificationBuilder.buildRemoteViews();
            this.notification.tickerText = tickerText;
            NotificationHelper.notifySafely(notificationId, notification);
        }
    }
}
