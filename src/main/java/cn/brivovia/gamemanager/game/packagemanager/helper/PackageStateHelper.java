package cn.brivovia.gamemanager.game.packagemanager.helper;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * The install state of a game's package: "0" not installed, "200" installing or extracting,
 * "300" installed, "301" an older version is installed. Keeps the latest download state of each
 * game (by gameId and package) as the download service reports it.
 */
public class PackageStateHelper {
    public static final String STATE_NOT_INSTALLED = "0";
    public static final String STATE_INSTALLING = "200";
    public static final String STATE_INSTALLED = "300";
    public static final String STATE_UPGRADE = "301";

    private static final ConcurrentHashMap<String, Integer> STATES = new ConcurrentHashMap<String, Integer>();

    /** State of pkgName for a game version; recordState is the download state (-1 for none). */
    public static String getPackageState(String pkgName, int gameId, int versionCode, int recordVersionCode, int recordState) {
        if (recordState == DownloadRecord.STATE_INSTALLING || recordState == DownloadRecord.STATE_EXTRACTING) {
            return STATE_INSTALLING;
        }
        InstalledGameInfo info = PackageHelper.getInstance().getInstalledGameInfo(pkgName);
        if (info == null) {
            return STATE_NOT_INSTALLED;
        }
        return info.versionCode < versionCode ? STATE_UPGRADE : STATE_INSTALLED;
    }

    /** State of a game's package, with the download state last reported for it. */
    public static String getState(int gameId, String pkgName, int versionCode) {
        Integer state = STATES.get(AppUtils.combine(gameId, pkgName));
        return getPackageState(pkgName, gameId, versionCode, -1, state == null ? -1 : state);
    }

    /** Keeps the record's download state and, when it changed, announces it (download events). */
    public static void saveState(DownloadRecord record) {
        Integer old = STATES.put(AppUtils.combine(record.gameId, record.pkgName), record.downloadState);
        String event = old != null && old == record.downloadState ? null : eventOf(record.downloadState);
        if (event != null) {
            IPCNotificationTransfer.sendNotification(event, "download_record", record);
        }
    }

    /** The download event of a state (progress events come from the download service itself). */
    private static String eventOf(int downloadState) {
        switch (downloadState) {
            case 0:
                return "base_biz_download_event_prepare";
            case 2:
            case 9:
                return "base_biz_download_event_pause";
            case 3:
                return "base_biz_download_event_complete";
            case 4:
                return "base_biz_download_event_error";
            case 7:
                return "base_biz_download_event_queue";
            case 8:
                return "base_biz_download_event_pending";
            default:
                return null;
        }
    }

    public static void updateState(DownloadRecord record, int state) {
        record.downloadState = state;
        saveState(record);
    }

    public static void refreshState(DownloadRecord record) {
        saveState(record);
    }

    public static void onDownloadStateChanged(DownloadRecord record) {
        saveState(record);
    }

    public static void updateProgress(DownloadRecord record, long downloadedBytes, long fileLength) {
        record.downloadedBytes = downloadedBytes;
        record.fileLength = fileLength;
        saveState(record);
    }

    public static void onDownloadProgress(DownloadRecord record, long downloadedBytes, long fileLength) {
        updateProgress(record, downloadedBytes, fileLength);
    }

    /** Logs a state code of the record (e.g. "104" progress) with its data. */
    public static void reportState(DownloadRecord record, String code, JSONObject data) {
        saveState(record);
        StatLogger.debug("Pkg#state %s %s %s", AppUtils.combine(record.gameId, record.pkgName), code, String.valueOf(data));
    }

    /** A readable line of the record's states, for logs. */
    public static String getStateDescription(DownloadRecord record) {
        return record == null ? "null" : record.appName + "(" + record.gameId + "," + record.pkgName + ") state="
                + record.downloadState + " error=" + record.errorState + " " + record.downloadedBytes + "/" + record.fileLength;
    }

    /** Text for a download that stopped for want of space. */
    public static String getErrorText() {
        return BrivoViaClientApplication.getInstance().getString(R.string.package_state_storage_not_enough);
    }

    /** Text for a download that stopped because the storage failed. */
    public static String getErrorTips() {
        return BrivoViaClientApplication.getInstance().getString(R.string.package_state_storage_error);
    }
}
