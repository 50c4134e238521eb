/*
 * Carries out download commands that arrive through the IPC BusinessRequest interface, picking a
 * handler by the "cmd" int in the request Bundle. Start and install work without a running
 * DownloadService: start hands the record to the service by intent, and install goes to
 * GameInstallManager. The other handlers act on the static DownloadService.instance. When it is
 * null they only start the service, dropping the request itself, so the caller has to send it
 * again. handleBusiness always returns null.
 */
package cn.brivovia.gamemanager.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.upgrade.GameInstallManager;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public class DownloadExecutor implements BusinessRequest {

    /**
     * The command codes read from the "cmd" key; each has one case in handleBusiness.
     */
    public static final int DOWNLOAD_START = 0;
    public static final int DOWNLOAD_STOP = 1;
    public static final int DOWNLOAD_STOP_ALL = 2;
    public static final int DOWNLOAD_CANCEL = 3;
    public static final int DOWNLOAD_RESUME = 4;
    public static final int DOWNLOAD_RESUME_ALL = 5;
    public static final int DOWNLOAD_INSTALL = 6;

    private static final String TAG = DownloadExecutor.class.getSimpleName();

    private Context mContext;

    public BusinessRequest getBusiness() {
        return this;
    }

    public DownloadExecutor() {
        // Uses the application context, so starting the service does not depend on any activity.
        mContext = BrivoViaClientApplication.getInstance();
    }

    @Override
    public Bundle handleBusiness(Bundle data, ResponseCallback callback) {
        Bundle result = null;
        // A missing "cmd" reads as 0, which is DOWNLOAD_START; codes outside 0 to 6 fall through
        // the switch and do nothing.
        int cmd = data.getInt("cmd");
        switch (cmd) {
            case DOWNLOAD_START:
                startDownload(data);
                break;
            case DOWNLOAD_STOP:
                stopDownload(data);
                break;
            case DOWNLOAD_CANCEL:
                cancelDownload(data);
                break;
            case DOWNLOAD_STOP_ALL:
                stopAllDownload(data);
                break;
            case DOWNLOAD_RESUME:
                resumeDownload(data);
                break;
            case DOWNLOAD_RESUME_ALL:
                resumeAllDownload();
                break;
            case DOWNLOAD_INSTALL:
                installDownloadApp(data);
                break;

        }
        return result;
    }

    private void startDownload(Bundle data) {
        // A Bundle from another process must be given the app's class loader before a
        // DownloadRecord can be unparcelled from it.
        data.setClassLoader(DownloadRecord.class.getClassLoader());
        DownloadRecord downloadRecord = data.getParcelable("parcelable_val");
        // A missing add_queue reads as false.
        boolean addQueue = data.getBoolean("add_queue");
        Intent intent;

        if (downloadRecord != null) {
            StatLogger.info("download start# gameId:" + downloadRecord.gameId);

            intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("downloadRecord", downloadRecord);
            intent.putExtra("addQueue", addQueue);
            mContext.startService(intent);
        } else {
            StatLogger.warn("download record is null !");
        }
    }

    private void stopDownload(Bundle data) {
        // If the service is not running, it is started with an empty intent and this stop request
        // is lost.
        if (DownloadService.instance != null) {
            if (data != null) {
                int gameId = data.getInt("game_id");
                String pkgName = data.getString("pkg_name");
                boolean shouldCallback = data.getBoolean("should_callback_js");
                boolean isDownloadError = data.getBoolean("download_error");
                String jsonDataStr = data.getString("json_object");

                try {
                    // The parsed object is discarded: parsing only gates the call, so a null or
                    // malformed json_object skips the stop and logs the error.
                    new JSONObject(jsonDataStr);

                    DownloadService.instance.stopDownloadTask(gameId, pkgName, isDownloadError);
                } catch (Exception e) {
                    StatLogger.error("pause download task error# exception:" + e);
                }
            }
        } else {
            StatLogger.warn("DownloadService not exists , start it!#");
            Intent intent = new Intent(mContext, DownloadService.class);
            mContext.startService(intent);
        }
    }

    private void stopAllDownload(Bundle data) {
        if (DownloadService.instance != null) {
            if (data != null) {
                boolean isCancelNotify = data.getBoolean("cancel_notify");

                // auto_stop is passed to pauseAll as its second argument, shouldPersistent.
                boolean shouldPersistent = data.getBoolean("auto_stop");

                StatLogger.info("Ipc#" + TAG + ":pause all download#");
                DownloadService.instance.pauseAll(isCancelNotify, shouldPersistent);
            }
        } else {
            StatLogger.warn("Ipc#DownloadService not exists , start it!#");
            Intent intent = new Intent(mContext, DownloadService.class);
            mContext.startService(intent);
        }
    }

    private void cancelDownload(Bundle data) {
        if (DownloadService.instance != null) {
            DownloadRecord downloadRecord = null;
            if (data != null) {
                // Same class-loader step as startDownload; a missing record leaves the call a
                // no-op while the service runs.
                data.setClassLoader(DownloadRecord.class.getClassLoader());
                downloadRecord = data.getParcelable("parcelable_val");
            }
            if (downloadRecord != null) {
                StatLogger.info("Ipc#" + TAG + " cancel download# gameId:" + downloadRecord.gameId);
                DownloadService.instance.pauseDownload(downloadRecord);
            }
        } else {
            StatLogger.warn("Ipc#DownloadService not exists , start it!#");
            Intent intent = new Intent(mContext, DownloadService.class);
            mContext.startService(intent);
        }
    }

    private void resumeDownload(Bundle data) {
        if (DownloadService.instance != null) {
            if (data != null) {
                int gameId = data.getInt("game_id");
                String pkgName = data.getString("pkg_name");
                String jsonDataStr = data.getString("json_object");

                try {
                    // As in stopDownload, the JSON string is only validated, and a bad one skips
                    // the call.
                    new JSONObject(jsonDataStr);

                    DownloadService.instance.cancelDownloadTask(gameId, pkgName);
                } catch (Exception e) {
                    StatLogger.error("Ipc#resume download task error# exception:" + e);
                }
            }
        } else {
            StatLogger.warn("Ipc#DownloadService not exists , start it!#");
            Intent intent = new Intent(mContext, DownloadService.class);
            mContext.startService(intent);
        }
    }

    private void resumeAllDownload() {
        if (DownloadService.instance != null) {
            StatLogger.info("Ipc#" + TAG + ":resume all download#");
            DownloadService.instance.restartAllTasks();
        } else {
            StatLogger.warn("Ipc#DownloadService not exists , start it!#");
            Intent intent = new Intent(mContext, DownloadService.class);
            mContext.startService(intent);
        }
    }

    private void installDownloadApp(Bundle data) {
        if (data != null) {
            // The record is handed to GameInstallManager even if the parcelable is missing and
            // reads as null.
            data.setClassLoader(DownloadRecord.class.getClassLoader());
            DownloadRecord downloadRecord = data.getParcelable("parcelable_val");

            GameInstallManager.getInstance().install(downloadRecord);
        }
    }

}
